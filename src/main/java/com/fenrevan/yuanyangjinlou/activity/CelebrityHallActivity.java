/*
 * Shows a ranked list of users fetched from the server: the first three entries fill three fixed
 * podium slots at the top, and every later entry fills a ListView. onCreate runs initView,
 * initData and initEvent in that order, because initData attaches the adapter to the ListView that
 * initView looked up and then starts the request. getHallOfFame parses the response and splits it
 * into mTopList, which setUiList shows, and mList, which MyAdapter shows. setTextDesc turns a user
 * type into a role label, and setClass turns a grade into an icon; both serve the podium slots.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.bean.HallOfFameBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Headers;

public class CelebrityHallActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFanhui;
    private ImageView mIvPic1;
    private TextView mPic1Name;
    private TextView mPic1Job;
    private TextView mPic1Shopname;
    private TextView mPic1Integral;
    private ImageView mIvPic2;
    private TextView mPic2Name;
    private TextView mPic2Job;
    private TextView mPic2Shopname;
    private TextView mPic2Integral;
    private ImageView mIvPic3;
    private TextView mPic3Name;
    private TextView mPic3Job;
    private TextView mPic3Shopname;
    private TextView mPic3Integral;
    private ListView mListview;
    /**
     * Rows for the ListView, meaning every entry after the first three; the adapter holds this
     * same list object.
     */
    private List<HallOfFameBean.DataBean> mList;
    private RelativeLayout mLlTopTitle;
    private MyAdapter myAdapter;
    /**
     * Up to three podium entries collected by getHallOfFame and passed to setUiList.
     */
    private List<HallOfFameBean.DataBean> mTopList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrityhall);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        mLlTopTitle = (RelativeLayout) findViewById(R.id.ll_top_title);
        mIvPic1 = (ImageView) findViewById(R.id.iv_pic1);
        mPic1Name = (TextView) findViewById(R.id.pic1_name);
        mPic1Job = (TextView) findViewById(R.id.pic1_job);
        mPic1Shopname = (TextView) findViewById(R.id.pic1_shopname);
        mPic1Integral = (TextView) findViewById(R.id.pic1_integral);
        mIvPic2 = (ImageView) findViewById(R.id.iv_pic2);
        mPic2Name = (TextView) findViewById(R.id.pic2_name);
        mPic2Job = (TextView) findViewById(R.id.pic2_job);
        mPic2Shopname = (TextView) findViewById(R.id.pic2_shopname);
        mPic2Integral = (TextView) findViewById(R.id.pic2_integral);
        mIvPic3 = (ImageView) findViewById(R.id.iv_pic3);
        mPic3Name = (TextView) findViewById(R.id.pic3_name);
        mPic3Job = (TextView) findViewById(R.id.pic3_job);
        mPic3Shopname = (TextView) findViewById(R.id.pic3_shopname);
        mPic3Integral = (TextView) findViewById(R.id.pic3_integral);
        mListview = (ListView) findViewById(R.id.listview);
    }

    /**
     * The adapter is bound to an empty list first, so the ListView is valid before the
     * asynchronous response arrives and fills mList.
     */
    private void initData() {
        mList = new ArrayList<>();
        mTopList = new ArrayList<>();
        myAdapter = new MyAdapter(mList);
        mListview.setAdapter(myAdapter);
        getHallOfFame();
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    /**
     * i is the number of podium slots to fill, counted from the front of list; only the values 1,
     * 2 and 3 select beans, so 0 or anything above 3 leaves all three slots untouched. Each slot
     * loads a round-cropped avatar from the server base address plus UserImg, falling back to the
     * head drawable on error. It then sets the name, the role label, the location text and the
     * score, and finally places the grade icon beside the role label.
     */
    public void setUiList(List<HallOfFameBean.DataBean> list,int i) {
        HallOfFameBean.DataBean bean1 = null;
        HallOfFameBean.DataBean bean2 = null;
        HallOfFameBean.DataBean bean3 = null;
        if(i != 0) {
            if(i == 1) {
                bean1 = list.get(0);
            }else if(i == 2) {
                bean1 = list.get(0);
                bean2 = list.get(1);
            }else if(i == 3) {
                bean1 = list.get(0);
                bean2 = list.get(1);
                bean3 = list.get(2);
            }
            if(bean1 != null) {
                Glide.with(mContext).load("http://app.goldshop.example"+bean1.UserImg).bitmapTransform(new CropCircleTransformation(mContext)).error(R.drawable.head).into(mIvPic1);
                mPic1Name.setText(bean1.UserName);
                setTextDesc(mPic1Job,bean1);
                // The null check is on ShopName, but the text shown is province, city and area
                // joined with no separator; when ShopName is null the literal text "null" is shown
                // instead.
                if(bean1.ShopName != null) {
                    mPic1Shopname.setText(bean1.pro_name+bean1.city_name+bean1.area_name);
                }else {
                    mPic1Shopname.setText("null");
                }
                mPic1Integral.setText(bean1.CurScore+"");
                // This runs after setTextDesc on the same view, so the label text and the grade
                // icon sit together in one TextView.
                setClass(bean1.Grade,mPic1Job);
            }
            if(bean2 != null) {
                Glide.with(mContext).load("http://app.goldshop.example"+bean2.UserImg).bitmapTransform(new CropCircleTransformation(mContext)).error(R.drawable.head).into(mIvPic2);
                mPic2Name.setText(bean2.UserName);
                setTextDesc(mPic2Job,bean2);
                if(bean2.ShopName != null) {
                    mPic2Shopname.setText(bean2.pro_name+bean2.city_name+bean2.area_name);
                }else {
                    mPic2Shopname.setText("null");
                }
                mPic2Integral.setText(bean2.CurScore+"");
                setClass(bean2.Grade,mPic2Job);
            }
            if(bean3 != null) {
                Glide.with(mContext).load("http://app.goldshop.example"+bean3.UserImg).bitmapTransform(new CropCircleTransformation(mContext)).error(R.drawable.head).into(mIvPic3);
                mPic3Name.setText(bean3.UserName);
                setTextDesc(mPic3Job,bean3);
                if(bean3.ShopName != null) {
                    mPic3Shopname.setText(bean3.pro_name+bean3.city_name+bean3.area_name);
                }else {
                    mPic3Shopname.setText("null");
                }
                mPic3Integral.setText(bean3.CurScore+"");
                setClass(bean3.Grade,mPic3Job);
            }
        }

    }

    /**
     * Sets a role label only for UserType 2 to 10; any other value leaves whatever text the view
     * already holds.
     */
    public void setTextDesc(TextView textView,HallOfFameBean.DataBean bean) {
        switch (bean.UserType) {
            case 2:
                textView.setText("员工");
                break;
            case 3:
                textView.setText("店长");
                break;
            case 4:
                textView.setText("经销商");
                break;
            case 5:
                textView.setText("大区经理");
                break;
            case 6:
                textView.setText("省级代理商");
                break;
            case 7:
                textView.setText("省区经理");
                break;
            case 8:
                textView.setText("营运督导");
                break;
            case 9:
                textView.setText("培训督导");
                break;
            case 10:
                textView.setText("其他");
                break;
        }
    }

    /**
     * 名人堂接口
     */
    public void getHallOfFame() {
        // limitLogin is called before the request is built; the request sends no parameters.
        limitLogin();
        RequestParams params = new RequestParams();
        HttpRequest.get("http://app.goldshop.example/api/Index/HallOfFame", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if(response != null){
                    // A non-null response is parsed with Gson; ret_code 0 counts as success, and
                    // any other code shows the server's message in a toast.
                    HallOfFameBean hallOfFameBean = GsonUtils.get(response, HallOfFameBean.class);
                    if (hallOfFameBean.ret_code == 0){
                        if(hallOfFameBean.data != null) {
                            // n records the highest podium position, from 1 to 3, whose entry is
                            // non-null, checked in order; with no data or only null entries it
                            // stays 0 and setUiList does nothing.
                            int n = 0;
                            if(hallOfFameBean.data.size() > 0) {
                                if(hallOfFameBean.data.get(0) != null) {
                                    mTopList.add(hallOfFameBean.data.get(0));
                                    n = 1;
                                }
                            }
                            if(hallOfFameBean.data.size() > 1) {
                                if(hallOfFameBean.data.get(1) != null) {
                                    mTopList.add(hallOfFameBean.data.get(1));
                                    n = 2;
                                }
                            }
                            if(hallOfFameBean.data.size() > 2) {
                                if(hallOfFameBean.data.get(2) != null) {
                                    mTopList.add(hallOfFameBean.data.get(2));
                                    n = 3;
                                }
                            }
                            setUiList(mTopList,n);
                            // Only lists longer than three reach the ListView. With five entries,
                            // for example, the first three are removed from the front, the
                            // remaining two are appended to mList and show as ranks 4 and 5. With
                            // exactly three or fewer entries, the list stays empty.
                            if(hallOfFameBean.data.size() > 3){
                                for (int i = 0; i < 3; i++) {
                                    hallOfFameBean.data.remove(0);
                                }
                                mList.addAll(hallOfFameBean.data);
                                // setListData passes the same mList the adapter already holds;
                                // notifyDataSetChanged is what makes the ListView redraw its rows.
                                myAdapter.setListData(mList);
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        //获取失败
                        Toast.makeText(mContext, hallOfFameBean.message, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    //获取失败
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                //请求失败
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Adapter for the ranks below the podium, reading rows from the list it was given by
     * reference.
     */
    class MyAdapter extends BaseAdapter {

        List<HallOfFameBean.DataBean> mData;

        public MyAdapter(List<HallOfFameBean.DataBean> mData) {
            this.mData = mData;
        }

        public void setListData(List<HallOfFameBean.DataBean> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero rows, so the ListView can render before any data is
            // set.
            if (mData != null && mData.size()>0) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so nothing here relies on stable item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when one is passed in; its child views are still
            // looked up on every call.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.celebrityhall_item, null);
            }
            HallOfFameBean.DataBean dataBean = mData.get(position);
            TextView tv_shuzhi = (TextView) convertView.findViewById(R.id.tv_shuzhi);
            ImageView iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView iv_dengji = (ImageView) convertView.findViewById(R.id.iv_dengji);
            TextView tv_address1 = (TextView) convertView.findViewById(R.id.tv_address1);
            TextView tv_jifen1 = (TextView) convertView.findViewById(R.id.tv_jifen1);
            Glide.with(mContext).load("http://app.goldshop.example" + dataBean.UserImg).bitmapTransform(new CropCircleTransformation(mContext)).error(R.drawable.head).into(iv_face);
            // Rank text is offset by 4 because the first three entries went to the podium, so
            // position 0 shows 4 and position 1 shows 5.
            tv_shuzhi.setText((position + 4) + "");
            tv_name.setText(dataBean.UserName);
            // The same location rule as the podium applies: province, city and area are joined
            // when ShopName is non-null, and the literal text "null" is used otherwise.
            String shopName;
            if(dataBean.ShopName != null) {
                shopName = dataBean.pro_name+dataBean.city_name+dataBean.area_name;
            }else {
                shopName = "null";
            }
            Log.d("yD","ShopName:"+shopName);
            // Role labels mirror setTextDesc, but each label is prefixed to the location with a
            // dash, and any unlisted UserType shows only the location.
            switch (dataBean.UserType) {
                case 2:
                    tv_address1.setText("员工-"+shopName);
                    break;
                case 3:
                    tv_address1.setText("店长-"+shopName);
                    break;
                case 4:
                    tv_address1.setText("经销商-"+shopName);
                    break;
                case 5:
                    tv_address1.setText("大区经理-"+shopName);
                    break;
                case 6:
                    tv_address1.setText("省级代理商-"+shopName);
                    break;
                case 7:
                    tv_address1.setText("省区经理-"+shopName);
                    break;
                case 8:
                    tv_address1.setText("营运督导-"+shopName);
                    break;
                case 9:
                    tv_address1.setText("培训督导-"+shopName);
                    break;
                case 10:
                    tv_address1.setText("其他-"+shopName);
                    break;
                default:
                    tv_address1.setText(shopName);
                    break;
            }
            tv_jifen1.setText(dataBean.CurScore+"");
            // Grades 1 to 12 map to icons a1 to a12, and any other grade falls back to a1,
            // matching setClass.
            switch (dataBean.Grade) {
                case 1:
                    iv_dengji.setImageResource(R.drawable.a1);
                    break;
                case 2:
                    iv_dengji.setImageResource(R.drawable.a2);
                    break;
                case 3:
                    iv_dengji.setImageResource(R.drawable.a3);
                    break;
                case 4:
                    iv_dengji.setImageResource(R.drawable.a4);
                    break;
                case 5:
                    iv_dengji.setImageResource(R.drawable.a5);
                    break;
                case 6:
                    iv_dengji.setImageResource(R.drawable.a6);
                    break;
                case 7:
                    iv_dengji.setImageResource(R.drawable.a7);
                    break;
                case 8:
                    iv_dengji.setImageResource(R.drawable.a8);
                    break;
                case 9:
                    iv_dengji.setImageResource(R.drawable.a9);
                    break;
                case 10:
                    iv_dengji.setImageResource(R.drawable.a10);
                    break;
                case 11:
                    iv_dengji.setImageResource(R.drawable.a11);
                    break;
                case 12:
                    iv_dengji.setImageResource(R.drawable.a12);
                    break;
                default:
                    iv_dengji.setImageResource(R.drawable.a1);
                    break;
            }
            return convertView;
        }
    }
    /**
     * Loads the grade icon for Grade 1 to 12 and uses a1 for any other value, so drawable1 is
     * never null when its bounds are set. Bounds are set to the drawable's minimum size because
     * setCompoundDrawables draws using existing bounds, unlike the variant that sizes them itself.
     * The icon is placed at the left of the given TextView and replaces any compound drawables
     * already there.
     */
    public void setClass(int Grade,TextView jibie1_2) {
        Drawable drawable1 = null;
        switch (Grade){
            case 1:
                drawable1 = getResources().getDrawable(R.drawable.a1);
                break;
            case 2:
                drawable1 = getResources().getDrawable(R.drawable.a2);
                break;
            case 3:
                drawable1 = getResources().getDrawable(R.drawable.a3);
                break;
            case 4:
                drawable1 = getResources().getDrawable(R.drawable.a4);
                break;
            case 5:
                drawable1 = getResources().getDrawable(R.drawable.a5);
                break;
            case 6:
                drawable1 = getResources().getDrawable(R.drawable.a6);
                break;
            case 7:
                drawable1 = getResources().getDrawable(R.drawable.a7);
                break;
            case 8:
                drawable1 = getResources().getDrawable(R.drawable.a8);
                break;
            case 9:
                drawable1 = getResources().getDrawable(R.drawable.a9);
                break;
            case 10:
                drawable1 = getResources().getDrawable(R.drawable.a10);
                break;
            case 11:
                drawable1 = getResources().getDrawable(R.drawable.a11);
                break;
            case 12:
                drawable1 = getResources().getDrawable(R.drawable.a12);
                break;
            default:
                drawable1 = getResources().getDrawable(R.drawable.a1);
                break;
        }
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        jibie1_2.setCompoundDrawables(drawable1, null, null, null);
    }

}
