/*
 * Builds the app's home tab from one index request and routes taps on it to the other screens.
 * getIndexNet runs on setup and again on every resume; a successful reply is kept in
 * mHomePageBean1 and passed to setHomePageUi. setHomePageUi fills the banner pager, its dot
 * indicators, the course, image-text, new-product and store tiles, and the message tip. Taps on
 * the course tiles first call scoreDuc, whose reply decides between a confirmation dialog, a
 * direct jump through jumpActivirty, or a low-points toast. The other tiles and the banner items
 * open their detail screens straight from the stored reply.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.CelebrityHallActivity;
import com.fenrevan.yuanyangjinlou.activity.GongGaoXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.HuoDongGongGaoActivity;
import com.fenrevan.yuanyangjinlou.activity.JiFenGuiZheActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.MessageActivity;
import com.fenrevan.yuanyangjinlou.activity.QuWeiDaTiActivity;
import com.fenrevan.yuanyangjinlou.activity.SearchActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoXQActivity;
import com.fenrevan.yuanyangjinlou.activity.XinDianJiaMengActivity;
import com.fenrevan.yuanyangjinlou.activity.XinDianXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.XinPingXiangQingActivity;
import com.fenrevan.yuanyangjinlou.activity.XinPingZhanShiActivity;
import com.fenrevan.yuanyangjinlou.activity.YueKaoActivity;
import com.fenrevan.yuanyangjinlou.activity.ZhuanYeKaoShiActivity;
import com.fenrevan.yuanyangjinlou.activity.ZuiXinKeChengActivity;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HomePageBean;
import com.fenrevan.yuanyangjinlou.bean.VideoDetailBean;
import com.fenrevan.yuanyangjinlou.utils.DensityUtil;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;
import com.fenrevan.yuanyangjinlou.view.MyItemView;
import com.fenrevan.yuanyangjinlou.view.MyItemView2;
import com.fenrevan.yuanyangjinlou.view.MyItemView3;
import com.fenrevan.yuanyangjinlou.view.RedTipTextView;
import com.fenrevan.yuanyangjinlou.view.autoscrollviewpager.AutoScrollViewPagerTwo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * Serves as the click listener for every tile and link it wires up in initEvent, and tells them
 * apart by view id in onClick.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    private AutoScrollViewPagerTwo mViewPager;
    private MyItemView mMivXuexibeikao, mMivYuekao, mMivMonikaoshi, mMivZhuanye, mMivMingren, mMivGuize, mMivGonggao, mMivQuwei;
    private TextView mTvKechengMore;
    private TextView mTvXinpinMore;
    private TextView mTvXindianMore;
    private MyItemView2 mMiv2Kecheng1, mMiv2Kecheng2;
    private MyItemView2 mMiv2Xindian1, mMiv2Xindian2;
    private MyItemView2 mMiv2Kecheng3, mMiv2Kecheng4, mMiv2Kecheng5, mMiv2Kecheng6;
    private MyItemView3 mMiv3Xinpin1, mMiv3Xinpin2;
    /**
     * Filled in setHomePageUi only when the reply has enough videos, so a shorter reply keeps the
     * id from the previous refresh; jumpActivirty reads these instead of the stored reply.
     */
    private int mKecheng1Id = 0;    //视频1ID
    private int mKecheng2Id = 0;    //视频2ID
    private ImageView mIvBiaoqian, mIvBiaoqian1, mIvXindian1;
    private TextView mTvKecheng, mTvXinpin, mTvXindian;
    private RelativeLayout mRlKecheng, mRlXinpin, mRlXindian;
    /**
     * One shared Intent slot, overwritten by each navigation in jumpActivirty and
     * setOnViewPagerItemSelect just before it is used.
     */
    private Intent intent;
    LinearLayout mHouseViewGroup;
    private TextView mTvSousuo;
    private RedTipTextView mTvMessage;
    private LinearLayout mLlTopTitle;
    /**
     * Last index reply with ret_code 0; it stays null until one arrives, which is why every tile
     * branch in onClick checks it before indexing into its lists.
     */
    private HomePageBean mHomePageBean1;
    private MyAdapter mMyAdapter;
    private ImageView mIvBanner;
    /**
     * One indicator per banner item, rebuilt by initDot and recoloured by setCurDot; its length
     * matches mList as of the last setHomePageUi call.
     */
    private ImageView[] dots;
    private ImageView dot;

    @Override
    public int setLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Setup order matters: views must be looked up before initEvent attaches listeners to them,
     * and before getIndexNet's reply writes into them.
     */
    @Override
    protected void initVariables(View view) {
        initView(view);
        initData();
        initEvent();
        getIndexNet();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Returns quietly with no user loaded, because the request needs MyApplication.UserBean.ID. It
     * runs both from initVariables and from onResume, so the home data is fetched again each time
     * the fragment resumes.
     */
    public void getIndexNet() {
        if (MyApplication.UserBean == null) return;
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.example/api/Index/index", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String t, Headers headers) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the UI code below from running without a host.
                if (getActivity() == null) return;
                if (t != null) {
                    Log.d("responseresponse", "response=" + t);
                    HomePageBean mHomePageBean = GsonUtils.get(t, HomePageBean.class);
                    if (mHomePageBean != null) {
                        // Only a ret_code of 0 replaces mHomePageBean1, so a failed refresh leaves
                        // the click handlers working on the last good data and shows the server's
                        // message instead.
                        if (mHomePageBean.ret_code == 0) {
                            mHomePageBean1 = mHomePageBean;
                            // Publishes the reply's NewID app-wide as text, so other screens can
                            // read it from MyApplication.
                            MyApplication.NewID = mHomePageBean1.data.NewID + "";
                            setHomePageUi(mHomePageBean);
                        } else {
                            Toast.makeText(mContext, mHomePageBean.message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Banner items shared by the adapter, the page listener and initDot; setHomePageUi swaps in
     * the list from each new reply.
     */
    List<HomePageBean.DataBean.MapBean> mList = new ArrayList<>();

    public void setHomePageUi(HomePageBean mHomePageBean) {

        Log.d("yD", "setHomePageUi TIP:" + mHomePageBean);
        // A message value of 0 makes the red tip visible; any other value hides it with INVISIBLE,
        // which keeps its space in the layout.
        if (mHomePageBean.data.message == 0) {
            mTvMessage.setVisibilitys(View.VISIBLE);
        } else {
            mTvMessage.setVisibilitys(View.INVISIBLE);
        }
        // mList is replaced before the new adapter is attached and before initDot runs, because
        // both read their item count from it.
        mList = mHomePageBean.data.map;
        mMyAdapter = new MyAdapter();
        mViewPager.setAdapter(mMyAdapter);
        // The listener maps the pager position back to a dot with a modulo, e.g. position 5 with 3
        // banner items selects dot 2, so the indicator still points at the right dot if the pager
        // reports positions beyond the list size.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //选中的page
                setCurDot(position % mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //轮播图滚动系数
        mViewPager.setScrollFactgor(5);
        // With offscreen limit 4 the pager keeps up to four pages on each side of the current one
        // alive. Auto scroll advances every 3000 ms.
        mViewPager.setOffscreenPageLimit(4);

        mViewPager.startAutoScroll(3000);

        // Called after mList is set so the dot count equals the number of banner items in this
        // reply.
        initDot();


        //首页视频
        if (mHomePageBean.data.video.size() > 0)
            mMiv2Kecheng1.setItemName(mHomePageBean.data.video.get(0).VideoName, StringUtils.jointImgUrl(mHomePageBean.data.video.get(0).ImgUrl));
        // Each slot is filled only if the list reaches that index, e.g. a single video fills
        // mMiv2Kecheng1 and leaves mMiv2Kecheng2 with whatever it showed before.
        if (mHomePageBean.data.video.size() > 1)
            mMiv2Kecheng2.setItemName(mHomePageBean.data.video.get(1).VideoName, StringUtils.jointImgUrl(mHomePageBean.data.video.get(1).ImgUrl));
        // Video tiles are set to show their image and the four image-text tiles below are set not
        // to, whatever the reply held.
        mMiv2Kecheng1.setShowImage(true);
        mMiv2Kecheng2.setShowImage(true);
        if (mHomePageBean.data.video.size() > 0)
            mKecheng1Id = mHomePageBean.data.video.get(0).ID;
        if (mHomePageBean.data.video.size() > 1)
            mKecheng2Id = mHomePageBean.data.video.get(1).ID;

        //首页图文
        if (mHomePageBean.data.imgText.size() > 0)
            mMiv2Kecheng3.setItemName(mHomePageBean.data.imgText.get(0).ImgTextName, StringUtils.jointImgUrl(mHomePageBean.data.imgText.get(0).ImgUrl));
        if (mHomePageBean.data.imgText.size() > 1)
            mMiv2Kecheng4.setItemName(mHomePageBean.data.imgText.get(1).ImgTextName, StringUtils.jointImgUrl(mHomePageBean.data.imgText.get(1).ImgUrl));
        if (mHomePageBean.data.imgText.size() > 2)
            mMiv2Kecheng5.setItemName(mHomePageBean.data.imgText.get(2).ImgTextName, StringUtils.jointImgUrl(mHomePageBean.data.imgText.get(2).ImgUrl));
        if (mHomePageBean.data.imgText.size() > 3)
            mMiv2Kecheng6.setItemName(mHomePageBean.data.imgText.get(3).ImgTextName, StringUtils.jointImgUrl(mHomePageBean.data.imgText.get(3).ImgUrl));


        mMiv2Kecheng3.setShowImage(false);
        mMiv2Kecheng4.setShowImage(false);
        mMiv2Kecheng5.setShowImage(false);
        mMiv2Kecheng6.setShowImage(false);

        //首页新品
        if (mHomePageBean.data.NewProduct.size() > 0) {
            mMiv3Xinpin1.setItemName(mHomePageBean.data.NewProduct.get(0).ProName, StringUtils.jointImgUrl(mHomePageBean.data.NewProduct.get(0).ProImg));
        }
        if (mHomePageBean.data.NewProduct.size() > 1) {
            mMiv3Xinpin2.setItemName(mHomePageBean.data.NewProduct.get(1).ProName, StringUtils.jointImgUrl(mHomePageBean.data.NewProduct.get(1).ProImg));
        }

        //首页信店
        if (mHomePageBean.data.store.size() > 0) {
            mMiv2Xindian1.setItemName(mHomePageBean.data.store.get(0).Address, StringUtils.jointImgUrl(mHomePageBean.data.store.get(0).SteImg));
        }
        if (mHomePageBean.data.store.size() > 1) {
            mMiv2Xindian2.setItemName(mHomePageBean.data.store.get(1).Address, StringUtils.jointImgUrl(mHomePageBean.data.store.get(1).SteImg));
        }
    }

    /**
     * Each view registered here needs a matching case in onClick; a view without one is still
     * clickable but nothing happens.
     */
    private void initEvent() {
        mMiv2Kecheng1.setOnClickListener(this);
        mMiv2Kecheng2.setOnClickListener(this);
        mMiv2Kecheng3.setOnClickListener(this);
        mMiv2Kecheng4.setOnClickListener(this);
        mMiv2Kecheng5.setOnClickListener(this);
        mMiv2Kecheng6.setOnClickListener(this);
        mTvSousuo.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);
        mMivMingren.setOnClickListener(this);
        mMivGuize.setOnClickListener(this);
        mMivQuwei.setOnClickListener(this);
        mMivGonggao.setOnClickListener(this);
        mMivXuexibeikao.setOnClickListener(this);
        mTvKechengMore.setOnClickListener(this);
        mMivYuekao.setOnClickListener(this);
        mMivZhuanye.setOnClickListener(this);
        mMivMonikaoshi.setOnClickListener(this);
        mTvXinpinMore.setOnClickListener(this);
        mMiv3Xinpin1.setOnClickListener(this);
        mMiv3Xinpin2.setOnClickListener(this);
        mTvXindianMore.setOnClickListener(this);
        mMiv2Xindian1.setOnClickListener(this);
        mMiv2Xindian2.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Refetching here brings tiles, banner and message tip up to date each time the user returns
     * to the home tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        getIndexNet();
    }

    /**
     * Finds every view in the inflated fragment layout. Headers, arrows and containers are looked
     * up but take no part in the rest of the code.
     */
    private void initView(View inflate) {
        mHouseViewGroup = (LinearLayout) inflate.findViewById(R.id.house_view_group);
        //顶部标题
        mTvSousuo = (TextView) inflate.findViewById(R.id.tv_sousuo);
        mTvMessage = (RedTipTextView) inflate.findViewById(R.id.tv_message);
        mLlTopTitle = (LinearLayout) inflate.findViewById(R.id.ll_top_title);

        //viewpager
        mViewPager = (AutoScrollViewPagerTwo) inflate.findViewById(R.id.viewpager);

        //学习服务
        mMivXuexibeikao = (MyItemView) inflate.findViewById(R.id.miv_xuexibeikao);
        mMivYuekao = (MyItemView) inflate.findViewById(R.id.miv_yuekao);
        mMivMonikaoshi = (MyItemView) inflate.findViewById(R.id.miv_monikaoshi);
        mMivZhuanye = (MyItemView) inflate.findViewById(R.id.miv_zhuanye);
        mMivMingren = (MyItemView) inflate.findViewById(R.id.miv_mingren);
        mMivGuize = (MyItemView) inflate.findViewById(R.id.miv_guize);
        mMivGonggao = (MyItemView) inflate.findViewById(R.id.miv_gonggao);
        mMivQuwei = (MyItemView) inflate.findViewById(R.id.miv_quwei);
        //最新课程
        mIvBiaoqian = (ImageView) inflate.findViewById(R.id.iv_biaoqian);
        mTvKecheng = (TextView) inflate.findViewById(R.id.tv_kecheng);
        mTvKechengMore = (TextView) inflate.findViewById(R.id.tv_kecheng_more);
        mRlKecheng = (RelativeLayout) inflate.findViewById(R.id.rl_kecheng);
        mMiv2Kecheng1 = (MyItemView2) inflate.findViewById(R.id.miv2_kecheng1);
        mMiv2Kecheng2 = (MyItemView2) inflate.findViewById(R.id.miv2_kecheng2);
        mMiv2Kecheng3 = (MyItemView2) inflate.findViewById(R.id.miv2_kecheng3);
        mMiv2Kecheng4 = (MyItemView2) inflate.findViewById(R.id.miv2_kecheng4);
        mMiv2Kecheng5 = (MyItemView2) inflate.findViewById(R.id.miv2_kecheng5);
        mMiv2Kecheng6 = (MyItemView2) inflate.findViewById(R.id.miv2_kecheng6);
        //最新新品
        mIvBiaoqian1 = (ImageView) inflate.findViewById(R.id.iv_biaoqian1);
        mTvXinpin = (TextView) inflate.findViewById(R.id.tv_xinpin);
        mTvXinpinMore = (TextView) inflate.findViewById(R.id.tv_xinpin_more);
        mRlXinpin = (RelativeLayout) inflate.findViewById(R.id.rl_xinpin);
        mMiv3Xinpin1 = (MyItemView3) inflate.findViewById(R.id.miv3_xinpin1);
        mMiv3Xinpin2 = (MyItemView3) inflate.findViewById(R.id.miv3_xinpin2);
        //最新信店
        mIvXindian1 = (ImageView) inflate.findViewById(R.id.iv_xindian1);
        mTvXindian = (TextView) inflate.findViewById(R.id.tv_xindian);
        mTvXindianMore = (TextView) inflate.findViewById(R.id.tv_xindian_more);
        mRlXindian = (RelativeLayout) inflate.findViewById(R.id.rl_xindian);
        mMiv2Xindian1 = (MyItemView2) inflate.findViewById(R.id.miv2_xindian1);
        mMiv2Xindian2 = (MyItemView2) inflate.findViewById(R.id.miv2_xindian2);

    }

    @Override
    public void onClick(View v) {
        // Cases with no server data start their screen at once; cases that need the stored reply
        // check mHomePageBean1 and the list length first and do nothing when it is missing or too
        // short.
        switch (v.getId()) {
            case R.id.tv_sousuo:
                mActivity.startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.tv_message:
                mActivity.startActivity(new Intent(mActivity, MessageActivity.class));
                break;
            // Switches the main tab instead of starting an activity: it sets
            // StudyFragment.isHomeStart, then clicks MainActivity's study radio button. The cast
            // requires the host activity to be MainActivity.
            case R.id.miv_xuexibeikao:
                MainActivity mainActivity = (MainActivity) mActivity;
                StudyFragment.isHomeStart = true;
                mainActivity.findViewById(R.id.content_rb_xuexi).performClick();
                break;
            case R.id.miv_yuekao:
                mActivity.startActivity(new Intent(mActivity, YueKaoActivity.class));
                break;
            // The same exam screen serves both the professional exam and the mock exam tiles; only
            // the type extra differs, "3" here and "4" for mock exams.
            case R.id.miv_zhuanye:
                Intent intent = new Intent(mActivity, ZhuanYeKaoShiActivity.class);
                intent.putExtra("type", "3");
                mActivity.startActivity(intent);
                break;
            case R.id.miv_monikaoshi:
                Intent intent1 = new Intent(mActivity, ZhuanYeKaoShiActivity.class);
                intent1.putExtra("type", "4");
                mActivity.startActivity(intent1);
                break;
            case R.id.miv_mingren:
                mActivity.startActivity(new Intent(mActivity, CelebrityHallActivity.class));
                break;
            case R.id.miv_guize:
                mActivity.startActivity(new Intent(mActivity, JiFenGuiZheActivity.class));
                break;
            case R.id.miv_quwei:
                mActivity.startActivity(new Intent(mActivity, QuWeiDaTiActivity.class));
                break;
            case R.id.miv_gonggao:
                mActivity.startActivity(new Intent(mActivity, HuoDongGongGaoActivity.class));
                break;
            case R.id.tv_kecheng_more:
                mActivity.startActivity(new Intent(mActivity, ZuiXinKeChengActivity.class));
                break;
            // Course tiles do not open at once: scoreDuc first asks the server about this item,
            // and its reply decides whether to ask, jump directly or refuse. The view id is passed
            // along so the callback knows which tile started it.
            case R.id.miv2_kecheng1:
                if (mHomePageBean1 != null && mHomePageBean1.data.video.size() > 0)
                    scoreDuc(R.id.miv2_kecheng1, mHomePageBean1.data.video.get(0).ID, mHomePageBean1.data.video.get(0).NeedScore);
                break;
            case R.id.miv2_kecheng2:
                if (mHomePageBean1 != null && mHomePageBean1.data.video.size() > 1)
                    scoreDuc(R.id.miv2_kecheng2, mHomePageBean1.data.video.get(1).ID, mHomePageBean1.data.video.get(1).NeedScore);
                break;
            case R.id.miv2_kecheng3:
                if (mHomePageBean1 != null && mHomePageBean1.data.imgText.size() > 0)
                    scoreDuc(R.id.miv2_kecheng3, mHomePageBean1.data.imgText.get(0).ID, mHomePageBean1.data.imgText.get(0).NeedScore);
                break;
            case R.id.miv2_kecheng4:
                if (mHomePageBean1 != null && mHomePageBean1.data.imgText.size() > 1)
                    scoreDuc(R.id.miv2_kecheng4, mHomePageBean1.data.imgText.get(1).ID, mHomePageBean1.data.imgText.get(1).NeedScore);
                break;
            case R.id.miv2_kecheng5:
                if (mHomePageBean1 != null && mHomePageBean1.data.imgText.size() > 2)
                    scoreDuc(R.id.miv2_kecheng5, mHomePageBean1.data.imgText.get(2).ID, mHomePageBean1.data.imgText.get(2).NeedScore);
                break;
            case R.id.miv2_kecheng6:
                if (mHomePageBean1 != null && mHomePageBean1.data.imgText.size() > 3)
                    scoreDuc(R.id.miv2_kecheng6, mHomePageBean1.data.imgText.get(3).ID, mHomePageBean1.data.imgText.get(3).NeedScore);
                break;
            case R.id.tv_xinpin_more:
                mActivity.startActivity(new Intent(mActivity, XinPingZhanShiActivity.class));
                break;
            case R.id.miv3_xinpin1:
                // The product id goes into the extra as its own type, with the product name as the
                // screen title.
                if (mHomePageBean1 != null && mHomePageBean1.data.NewProduct.size() >= 1) {
                    Intent intent2 = new Intent(mActivity, XinPingXiangQingActivity.class);
                    intent2.putExtra("ID", mHomePageBean1.data.NewProduct.get(0).ID);
                    intent2.putExtra("title", mHomePageBean1.data.NewProduct.get(0).ProName + "");
                    mActivity.startActivity(intent2);
                }
                break;
            case R.id.miv3_xinpin2:
                if (mHomePageBean1 != null && mHomePageBean1.data.NewProduct.size() >= 2) {
                    Intent intent3 = new Intent(mActivity, XinPingXiangQingActivity.class);
                    intent3.putExtra("ID", mHomePageBean1.data.NewProduct.get(1).ID);
                    intent3.putExtra("title", mHomePageBean1.data.NewProduct.get(1).ProName + "");
                    mActivity.startActivity(intent3);
                }
                break;
            case R.id.tv_xindian_more:
                mActivity.startActivity(new Intent(mActivity, XinDianJiaMengActivity.class));
                break;
            case R.id.miv2_xindian1:
                // Unlike the product branch, the store id is converted to a String before it goes
                // into the extra.
                if (mHomePageBean1 != null && mHomePageBean1.data.store.size() >= 1) {
                    Intent intent4 = new Intent(mActivity, XinDianXiangQingActivity.class);
                    intent4.putExtra("ID", "" + mHomePageBean1.data.store.get(0).ID);
                    mActivity.startActivity(intent4);
                }
                break;
            case R.id.miv2_xindian2:
                if (mHomePageBean1 != null && mHomePageBean1.data.store.size() >= 2) {
                    Intent intent5 = new Intent(mActivity, XinDianXiangQingActivity.class);
                    intent5.putExtra("ID", "" + mHomePageBean1.data.store.get(1).ID);
                    mActivity.startActivity(intent5);
                }
                break;
        }
    }

    /**
     * 弹出框
     *
     * @param score
     */
    public void showDialog(int id, final int score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (score == 0) {
            jumpActivirty(id, score);
        } else {
            builder.setMessage("观看该图文需要扣除" + score + "积分,你确定观看吗?");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    jumpActivirty(id, score);
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * The two video tiles open the video screen with the ids saved in setHomePageUi; the four
     * image-text tiles read their ids from mHomePageBean1 as it stands now, under the "url" key.
     * Each passes on the score that showDialog confirmed, 0 when no deduction applied.
     */
    private void jumpActivirty(int id, int score) {
        switch (id) {
            case R.id.miv2_kecheng1:
                intent = new Intent(mActivity, ShiPinXiangQingActivity.class);
                intent.putExtra("id", mKecheng1Id);
                intent.putExtra("score", score);
                mActivity.startActivity(intent);
                break;
            case R.id.miv2_kecheng2:
                intent = new Intent(mActivity, ShiPinXiangQingActivity.class);
                intent.putExtra("id", mKecheng2Id);
                intent.putExtra("score", score);
                mActivity.startActivity(intent);
                break;
            case R.id.miv2_kecheng3:
                intent = new Intent(mActivity, TuWenZhiLiaoXQActivity.class);
                // The fixed index here must match the index onClick checked for this tile, so tile
                // 3 always maps to imgText entry 0 through tile 6 to entry 3.
                intent.putExtra("url", mHomePageBean1.data.imgText.get(0).ID);
                intent.putExtra("score", score);
                mActivity.startActivity(intent);
                break;
            case R.id.miv2_kecheng4:
                intent = new Intent(mActivity, TuWenZhiLiaoXQActivity.class);
                intent.putExtra("url", mHomePageBean1.data.imgText.get(1).ID);
                intent.putExtra("score", score);
                mActivity.startActivity(intent);
                break;
            case R.id.miv2_kecheng5:
                intent = new Intent(mActivity, TuWenZhiLiaoXQActivity.class);
                intent.putExtra("url", mHomePageBean1.data.imgText.get(2).ID);
                intent.putExtra("score", score);
                mActivity.startActivity(intent);
                break;
            case R.id.miv2_kecheng6:
                intent = new Intent(mActivity, TuWenZhiLiaoXQActivity.class);
                intent.putExtra("url", mHomePageBean1.data.imgText.get(3).ID);
                intent.putExtra("score", score);
                mActivity.startActivity(intent);
                break;
        }
    }

    /**
     * ID is a tile's view id, not a content id; videoId carries the item's server id. It reads
     * MyApplication.UserBean.ID without the null check that getIndexNet has, so it relies on a
     * user being loaded.
     */
    private void scoreDuc(final int ID, int videoId, final int needScore) {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("ID", videoId);
        // The request type is 1 for the two video tiles and 2 for the four image-text tiles; e.g.
        // a tap on mMiv2Kecheng4 sends type 2 with imgText entry 1's ID.
        params.addFormDataPart("type", ID == R.id.miv2_kecheng1 || ID == R.id.miv2_kecheng2 ? 1 : 2);
        HttpRequest.get("http://app.example/api/Study/scoreDuc", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD", "onResponse:" + response);
                if (getActivity() == null) return;
                if (response != null) {
                    VideoDetailBean bean = GsonUtils.get(response, VideoDetailBean.class);
                    if (bean != null) {
                        // ret_code 0 shows the deduction dialog with the item's NeedScore. Codes 1
                        // and 2 open the screen directly with score 0, and 3 shows a
                        // not-enough-points toast. Any other code, or a reply that fails to parse,
                        // does nothing.
                        if (bean.ret_code == 0) {
                            Log.d("yD", "success------->");
                            showDialog(ID, needScore);
                        } else if (bean.ret_code == 1 || bean.ret_code == 2) {
                            showDialog(ID, 0);
                        } else if (bean.ret_code == 3) {
                            Toast.makeText(getActivity(), "积分不够", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Like the success path, the failure callback checks for a host activity before
                // showing its toast.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 轮播图点击事件
     *
     * @param mMapBean
     */
    public void setOnViewPagerItemSelect(HomePageBean.DataBean.MapBean mMapBean) {
        switch (mMapBean.ChartType) {
            case 1:
                intent = new Intent(mActivity, GongGaoXiangQingActivity.class);
                intent.putExtra("ID", mMapBean.UrlID);
                mActivity.startActivity(intent);
                break;
            case 2:
                // Unlike jumpActivirty, banner jumps to the video and image-text screens pass no
                // score extra.
                intent = new Intent(mActivity, ShiPinXiangQingActivity.class);
                intent.putExtra("id", mMapBean.UrlID);
                mActivity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(mActivity, TuWenZhiLiaoXQActivity.class);
                intent.putExtra("url", mMapBean.UrlID);
                mActivity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(mActivity, XinPingXiangQingActivity.class);
                intent.putExtra("ID", mMapBean.UrlID);
                mActivity.startActivity(intent);
                break;
            case 5:
                // The exam sub-types 1 to 4 lead to the same screens the quiz, monthly exam,
                // professional exam and mock exam tiles open in onClick, with the same type extras
                // "3" and "4".
                switch (mMapBean.Exam.Type) {
                    case 1:
                        mActivity.startActivity(new Intent(mActivity, QuWeiDaTiActivity.class));
                        break;
                    case 2:
                        mActivity.startActivity(new Intent(mActivity, YueKaoActivity.class));
                        break;
                    case 3:
                        Intent intent2 = new Intent(mActivity, ZhuanYeKaoShiActivity.class);
                        intent2.putExtra("type", "3");
                        mActivity.startActivity(intent2);
                        break;
                    case 4:
                        Intent intent3 = new Intent(mActivity, ZhuanYeKaoShiActivity.class);
                        intent3.putExtra("type", "4");
                        mActivity.startActivity(intent3);
                        break;
                }
                break;
        }
    }

    private void initDot() {
        // 添加对应数量的点
        mHouseViewGroup.removeAllViews();
        dots = new ImageView[mList.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//定义底部标签图片大小
        // Horizontal margins scale with screen density and vertical ones stay at 3 raw pixels;
        // e.g. at density 2.0 each dot gets 6 px left and right and 3 px top and bottom.
        layoutParams.setMargins((int) (3 * DensityUtil.getDensity(mContext)), 3, (int) (3 * DensityUtil.getDensity(mContext)), 3);//设置图片参数
        for (int i = 0; i < mList.size(); i++) {
            dot = new ImageView(mActivity);
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            dots[i].setTag(i);// 设置位置tag
            // The first dot starts selected, matching the pager's first page after a new adapter
            // is set.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dot_selected);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_normal);
            }
            mHouseViewGroup.addView(dots[i]);
        }
    }

    /**
     * Marks exactly one dot as selected, the one at position, and resets the rest. A position
     * outside the array just leaves every dot normal, and any exception, such as dots not built
     * yet, is swallowed and leaves them unchanged.
     */
    public void setCurDot(int position) {
        try {
            for (int i = 0; i < dots.length; i++) {
                if (position == i) {
                    dots[i].setBackgroundResource(R.drawable.dot_selected);
                } else {
                    dots[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Banner pages built straight from the fragment's mList; because setHomePageUi creates a new
     * adapter for each reply, the count always comes from the list of the latest reply.
     */
    class MyAdapter extends PagerAdapter {
        List<HomePageBean.DataBean.MapBean> mData;

        @Override
        public int getCount() {
            // Gives 0 for a null or empty list, so the pager then shows no pages instead of
            // failing on mList.
            return mList != null && mList.size() > 0 ? mList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout and loads the banner image through Glide from the
            // address StringUtils.jointImgUrl builds out of AdImg.
            View inflate = View.inflate(mActivity, R.layout.item_imageview, null);
            ImageView mImageView = (ImageView) inflate.findViewById(R.id.imageview);
            Glide.with(mActivity).load(StringUtils.jointImgUrl(mList.get(position).AdImg)).into(mImageView);
            // The listener captures this page's position and reads mList at tap time, so it opens
            // whichever item sits at that index in the current list.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("sdsd", "ccc");
                    HomePageBean.DataBean.MapBean mapBean = mList.get(position);
                    LogUtils.e("sdsd", "" + mapBean.ChartType);
                    LogUtils.e("sdsd", "" + mapBean.UrlID);
                    LogUtils.e("sdsd", "" + mapBean.ID);
                    setOnViewPagerItemSelect(mapBean);
                }
            });
            // The inflated root is added to the container while the ImageView inside it is
            // returned as the page key that isViewFromObject and destroyItem receive.
            container.addView(inflate);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
