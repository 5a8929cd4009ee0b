/*
 * Shows two grids of study catalogue entries, a video list and an image list, fetched from the
 * server for the current Extent value. Two tab labels switch that value between 1 and 2, restyle
 * themselves and refetch, and both grids are replaced together on each successful response.
 * Tapping a cell opens ShiPinDaQuanActivity or TuWenZhiLiaoActivity with that entry's ID and name,
 * read from the fragment's lists by grid position. The static isHomeStart flag decides whether the
 * back control is visible: it is read when views are built and whenever the fragment is shown, and
 * is cleared whenever it is hidden.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.ShiPinDaQuanActivity;
import com.fenrevan.yuanyangjinlou.activity.TuWenZhiLiaoActivity;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.bean.StudyBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.List;

import okhttp3.Headers;

public class StudyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Extent value sent with every catalogue request: 1 at start and after tapping tv_jichupeixun,
     * 2 after tapping tv_tishengpeixun.
     */
    int type = 1;
    /**
     * Static, so one value is shared by all instances and is set from outside this class; because
     * onHiddenChanged resets it to false on hide, the back control shows only on the next showing
     * after it has been set.
     */
    public static boolean isHomeStart = false;

    private TextView mTvJichupeixun;
    private View mViewJichu;
    private TextView mTvTishengpeixun;
    private View mViewTisheng;
    private GridView mGdShipin;
    private GridView mGdTuwen;
    /**
     * Both adapters are rebuilt from scratch on every successful response rather than refreshed in
     * place.
     */
    private ContentAdapter mShipinAdapter;
    private ContentAdapter mTuwenAdapter;
    private ImageView backTv;
    private TextView videoTv;
    private TextView imgTv;
    /**
     * Both lists stay null until the first response with ret_code 0; the item click handlers index
     * into them directly.
     */
    List<StudyBean.VideoBean> mShipinList;
    List<StudyBean.ImgBean> mTuwenList;

    @Override
    public int setLayout() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables(View view) {
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up; in the reverse order those fields would still be null.
        initView(view);
        initEvent();
    }

    @Override
    protected void loadData() {
        // The first load uses the initial type of 1.
        getData();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView(View inflate) {
        mTvJichupeixun = inflate.findViewById(R.id.tv_jichupeixun);
        mViewJichu = inflate.findViewById(R.id.view_jichu);
        mTvTishengpeixun = inflate.findViewById(R.id.tv_tishengpeixun);
        mViewTisheng = inflate.findViewById(R.id.view_tisheng);
        mGdShipin = inflate.findViewById(R.id.gd_shipin);
        mGdTuwen = inflate.findViewById(R.id.gd_tuwen);
        backTv = inflate.findViewById(R.id.tv_back);
        videoTv = inflate.findViewById(R.id.tv_video);
        imgTv = inflate.findViewById(R.id.tv_img);


        // The back handler casts the host to MainActivity, so it works only while this fragment
        // sits inside that activity.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setShouyeStatus(true);
            }
        });

        // Visibility is decided once here; later changes to isHomeStart take effect only through
        // onHiddenChanged.
        if (isHomeStart) {
            backTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the back control's space in the layout, so the
            // header does not shift.
            backTv.setVisibility(View.INVISIBLE);
        }

    }

    private void initEvent() {
        mTvJichupeixun.setOnClickListener(this);
        mTvTishengpeixun.setOnClickListener(this);
        mGdShipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ShiPinDaQuanActivity.class);
                // Position i maps straight to mShipinList, because the video adapter counts and
                // draws that same list in the same order.
                intent.putExtra("id", mShipinList.get(i).getID());
                intent.putExtra("title", mShipinList.get(i).getItemName());
                startActivity(intent);
            }
        });
        mGdTuwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same mapping as the video grid, but against mTuwenList.
                Intent intent = new Intent(getActivity(), TuWenZhiLiaoActivity.class);
                intent.putExtra("id", mTuwenList.get(i).getID());
                intent.putExtra("title", mTuwenList.get(i).getItemName());
                startActivity(intent);
            }
        });
    }

    public void getData() {
        getStudyList();
    }

    private void getStudyList() {
        // limitLogin from the base class runs before each request is built.
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("Extent", type);
        HttpRequest.get("http://app.example/api/Study/cataList", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                // Only a null response shows a toast; an unparsable body or a nonzero ret_code
                // leaves both grids as they were, with no message.
                if (null != response) {
                    StudyBean bean = GsonUtils.get(response, StudyBean.class);
                    if (bean != null) {
                        if (bean.ret_code == 0) {
                            // Both lists are swapped in the same step, so the two grids always
                            // show the same Extent.
                            mTuwenList = bean.getImg();
                            mShipinList = bean.getVideo();
                            mShipinAdapter = new ContentAdapter(mShipinList);
                            // The int argument only selects the image-list constructor overload;
                            // its value is never stored.
                            mTuwenAdapter = new ContentAdapter(mTuwenList, 2);
                            mGdShipin.setAdapter(mShipinAdapter);
                            mGdTuwen.setAdapter(mTuwenAdapter);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure both grids keep their previous contents.
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The chosen tab gets secondaryRedColor2 text and underline, the other gets black text and
        // a white underline, then type is set to match.
        switch (view.getId()) {

            case R.id.tv_jichupeixun:
                mTvJichupeixun.setTextColor(UiUtils.getContext().getResources().getColor(R.color.secondaryRedColor2));
                mViewJichu.setBackgroundColor(UiUtils.getContext().getResources().getColor(R.color.secondaryRedColor2));

                mTvTishengpeixun.setTextColor(UiUtils.getContext().getResources().getColor(R.color.textBlackColor));
                mViewTisheng.setBackgroundColor(UiUtils.getContext().getResources().getColor(R.color.white));
                type = 1;
                break;
            case R.id.tv_tishengpeixun:
                mTvJichupeixun.setTextColor(UiUtils.getContext().getResources().getColor(R.color.textBlackColor));
                mViewJichu.setBackgroundColor(UiUtils.getContext().getResources().getColor(R.color.white));
                mTvTishengpeixun.setTextColor(UiUtils.getContext().getResources().getColor(R.color.secondaryRedColor2));
                mViewTisheng.setBackgroundColor(UiUtils.getContext().getResources().getColor(R.color.secondaryRedColor2));
                type = 2;
                break;
        }
        // Refetches after any click, including a second tap on the tab that is already selected.
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears isHomeStart; showing recomputes the back control's visibility from the
        // flag's current value.
        Log.d("yD", " onHiddenChanged:" + hidden);
        //         隐藏状态
        if (hidden) {
            isHomeStart = false;

        } else {
            if (isHomeStart) {
                backTv.setVisibility(View.VISIBLE);
            } else {
                backTv.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * One adapter class serves both grids: each constructor sets exactly one of the two lists, and
     * getCount and getView test mVideoData first to pick which list to read.
     */
    private class ContentAdapter extends BaseAdapter {
        List<StudyBean.VideoBean> mVideoData;
        List<StudyBean.ImgBean> mImgData;

        public ContentAdapter(List<StudyBean.VideoBean> data) {
            this.mVideoData = data;
        }

        public ContentAdapter(List<StudyBean.ImgBean> data, int i) {
            this.mImgData = data;
        }


        @Override
        public int getCount() {
            // Both lists are null when the server sent no list of that kind, which yields an empty
            // grid.
            if (mVideoData == null && mImgData == null) {
                return 0;
            } else if (mVideoData != null) {
                return mVideoData.size();
            } else {
                return mImgData.size();
            }
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null and getItemId returns 0; the click handlers never call them and
            // read the fragment's lists instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String name = "";
            if (convertView == null) {
                // A recycled cell is reused and only the label text is reset, so inflation happens
                // just once per visible cell.
                convertView = View.inflate(getActivity(), R.layout.my_grid_item, null);
            }
            if (mVideoData != null) {
                StudyBean.VideoBean videoBean = mVideoData.get(position);
                name = videoBean.getItemName();
            } else {
                StudyBean.ImgBean imgBean = mImgData.get(position);
                name = imgBean.getItemName();
            }

            TextView tvName = convertView.findViewById(R.id.text);
            tvName.setText(name);
            return convertView;
        }
    }
}
