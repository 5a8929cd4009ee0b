/*
 * Shows the logged-in user's profile from MyApplication.UserBean, refreshes it from the server
 * each time the fragment starts, and sends taps on its rows to other activities. Each tap on
 * qianDao builds a new check-in popup. getSignRecord fetches the record into mSignRecordBean and
 * getQianDaoShow paints the seven-day strip, while getSignIn posts the check-in and then fetches
 * the record again, with isSign deciding whether the point total on screen is raised. Tapping the
 * avatar starts a chain routed through onActivityResult by request code: camera or picker, then a
 * square crop into a file under IMAGE_SAVE_DIR, then uploadSingleFiles and uploadImageToNet, which
 * store the returned path in UserBean. Fields such as tempFile, mUri and strFile carry state
 * between these steps, so each later step reads what an earlier call in the same fragment wrote.
 */
package com.fenrevan.yuanyangjinlou.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.KaoShiJiLuActivity;
import com.fenrevan.yuanyangjinlou.activity.LoginActivity;
import com.fenrevan.yuanyangjinlou.activity.MainActivity;
import com.fenrevan.yuanyangjinlou.activity.SheZhiActivity;
import com.fenrevan.yuanyangjinlou.activity.StudyRecordActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeDuiHuanActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeHuaTiActivity;
import com.fenrevan.yuanyangjinlou.activity.WoDeJiFenActivity;
import com.fenrevan.yuanyangjinlou.base.BaseBean;
import com.fenrevan.yuanyangjinlou.base.BaseFragment;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.base.UploadBean;
import com.fenrevan.yuanyangjinlou.bean.PersenterCenterBean;
import com.fenrevan.yuanyangjinlou.bean.SignRecordBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.ImageLoaderUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;
import com.fenrevan.yuanyangjinlou.view.ChoicePictureDialog;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;

public class MyFragment extends BaseFragment {
    /**
     * Root view passed to initVariables; every findViewById in initViewAndEvents and the popup
     * anchor in showAtLocation use it, so it must be set before either runs.
     */
    private View v;
    /**
     * Cast of the host activity, so this fragment can only be attached to MainActivity; any other
     * host makes the cast in initVariables throw ClassCastException.
     */
    private MainActivity mainActivity;
    private CircleImageView touXiang;
    private RelativeLayout xueXiJiLu;
    private RelativeLayout kaoShiJiLu;
    private RelativeLayout woDeDuiHuan;
    private RelativeLayout sheZhi;
    /**
     * qianDao is the entry view on the profile page; qianDao1 is the button inside the check-in
     * popup and is rebound each time the popup is inflated.
     */
    private TextView qianDao;
    private TextView qianDao1;
    private TextView jiFenShu;
    private TextView jiFen;
    /**
     * Seeded from UserBean.Nums in initData and passed on as the "tieZiShu" extra; fillNetData
     * updates the tieZiShu text but never this field.
     */
    public int huaTiShu;
    private TextView tieZiShu;
    private TextView tieZi;
    private TextView mingZi;
    private TextView zhangHao;
    private TextView jiBie;

    @Override
    public int setLayout() {
        return R.layout.fragment_my;
    }

    /**
     * Order matters here: the photo directory is created before any crop writes into it, v is
     * stored before initViewAndEvents looks views up through it, and initData runs last because it
     * writes into those views.
     */
    @Override
    protected void initVariables(View view) {
        // mkdirs also creates missing parent directories; its result is not checked, so a failure
        // only shows up later when the crop or the compress step cannot open a file there.
        File file=new File(IMAGE_SAVE_DIR);
        if(!file.exists()){
            file.mkdirs();
        }
        v = view;
        mainActivity = (MainActivity) mActivity;
        initViewAndEvents();
        initData();
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }
    /**
     * Runs loadData each time the fragment starts again, for example after returning from settings
     * or the points page, so the header picks up changes made on the server.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }
    @Override
    protected void loadData() {
        // Only a logged-in user (UserBean present with a nonzero ID) triggers the request;
        // otherwise the header keeps whatever initData showed.
        if (MyApplication.UserBean != null&&MyApplication.UserBean.ID!=0) {
            getNetData();
        }
    }

    @Override
    protected void lazyLoad() {

    }




    /**
     * Fills the header from the cached UserBean before any network reply arrives; with no UserBean
     * the layout's own text stays. jiBie gets the numeric UserType here, which fillNetData later
     * replaces with a role label for types 2 to 9.
     */
    private void initData() {
        if (MyApplication.UserBean == null) return;
        huaTiShu=MyApplication.UserBean.Nums;
        String name=MyApplication.UserBean.UserName ;
        int vip= MyApplication.UserBean.Grade;
        String id= MyApplication.UserBean.AccountNum;
        String dengJi=MyApplication.UserBean.UserType+"";

        Log.d("yD", "UserBean------>"+ MyApplication.UserBean);
        tieZiShu.setText(huaTiShu+"");
        mingZi.setText(name);
        setVipDrawable(vip);
        zhangHao.setText(id);
        jiBie.setText(dengJi);

    }

    /**
     * One shared listener instance serves every view, and onClick dispatches on the view id, so a
     * new clickable view needs both a setOnClickListener call here and a matching case there.
     */
    private void initViewAndEvents() {
        touXiang = (CircleImageView) v.findViewById(R.id.fragment_my_img_touXiang);
        xueXiJiLu = (RelativeLayout) v.findViewById(R.id.fragment_my_rl_xueXiJiLu);
        kaoShiJiLu = (RelativeLayout) v.findViewById(R.id.fragment_my_rl_kaoShiJiLu);
        woDeDuiHuan = (RelativeLayout) v.findViewById(R.id.fragment_my_rl_woDeDuiHuan);
        sheZhi = (RelativeLayout) v.findViewById(R.id.fragment_my_rl_sheZhi);
        qianDao = (TextView) v.findViewById(R.id.fragment_my_tv_qiandao);
        jiFenShu = (TextView) v.findViewById(R.id.fragment_my_tv_xianShiJiFen);
        jiFen = (TextView) v.findViewById(R.id.fragment_my_tv_jiFen);
        tieZiShu = (TextView) v.findViewById(R.id.fragment_my_tv_tieZiShu);
        tieZi = (TextView) v.findViewById(R.id.fragment_my_tv_tieZi);
        mingZi = (TextView) v.findViewById(R.id.fragment_my_tv_mingZi);
        zhangHao = (TextView) v.findViewById(R.id.fragment_my_tv_id);
        jiBie = (TextView) v.findViewById(R.id.fragment_my_tv_jiBie);
        onClickListner clickListner = new onClickListner();
        touXiang.setOnClickListener(clickListner);
        xueXiJiLu.setOnClickListener(clickListner);
        kaoShiJiLu.setOnClickListener(clickListner);
        woDeDuiHuan.setOnClickListener(clickListner);
        sheZhi.setOnClickListener(clickListner);
        qianDao.setOnClickListener(clickListner);
        jiFenShu.setOnClickListener(clickListner);
        jiFen.setOnClickListener(clickListner);
        tieZiShu.setOnClickListener(clickListner);
        tieZi.setOnClickListener(clickListner);
    }
    /**
     * Inner, non-static listener, so it reads fragment fields and getActivity directly; the
     * getActivity().startActivity calls assume the fragment is still attached when a tap arrives.
     */
    class onClickListner implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fragment_my_img_touXiang://头像
                    uploadHeadImage();
                    break;
                case R.id.fragment_my_rl_xueXiJiLu://学习记录
                    Intent intentStu=new Intent(getActivity(), StudyRecordActivity.class);
                    getActivity().startActivity(intentStu);
                    break;
                case R.id.fragment_my_rl_kaoShiJiLu://考试记录
                    boolean isKaoShi=true;//是否参加过考试
                    if (!isKaoShi) {
                        mainActivity.setTabSelection(1);// 跳转至学习页面
                        mainActivity.mContentRg.check(R.id.content_rb_xuexi);
                    }else{
                        Intent intentKa=new Intent(getActivity(), KaoShiJiLuActivity.class);
                        getActivity().startActivity(intentKa);
                    }
                    break;
                case R.id.fragment_my_rl_woDeDuiHuan://我的兑换
                    Intent intentDuiHuan=new Intent(getActivity(), WoDeDuiHuanActivity.class);
                    getActivity().startActivity(intentDuiHuan);
                    break;
                case R.id.fragment_my_rl_sheZhi://设置
                    Intent intentSheZhi=new Intent(getActivity(), SheZhiActivity.class);
                    getActivity().startActivity(intentSheZhi);
                    break;
                // Each tap inflates a new popup and rebinds every popup field (qianDao1, both
                // containers, the day icons and texts) to it, so getQianDaoShow and getSignIn
                // always paint the most recently opened popup.
                case R.id.fragment_my_tv_qiandao://签到
                    View view1= LayoutInflater.from(getActivity()).inflate(R.layout.pop_qiandao,null);
                    qianDao1 = (TextView) view1.findViewById(R.id.pop_qiandao_btn_qiandao);
                    zhiDaoLe = (Button) view1.findViewById(R.id.pop_qiandao_chenggong_btn_zhiDaole);
                    container0 = (LinearLayout) view1.findViewById(R.id.pop_qiandao_ll_qianDao);
                    container1 = (RelativeLayout) view1.findViewById(R.id.pop_qiandao_rl_chongGong);
                    ImageView guanBi0 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_guanBi);
                    ImageView guanBi1 = (ImageView) view1.findViewById(R.id.pop_qiandao_chenggong_img_guanBi1);
                    tianshu = (TextView) view1.findViewById(R.id.pop_qiandao_tv_tianShu);
                    tianshuTitle = (TextView) view1.findViewById(R.id.pop_qiandao_tv_title);
                    tishi = (TextView) view1.findViewById(R.id.pop_qiandao_chenggong_tv_tiShi);
                    iv_day1 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day1);
                    tv_day1 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day1);
                    iv_day2 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day2);
                    tv_day2 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day2);
                    iv_day3 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day3);
                    tv_day3 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day3);
                    iv_day4 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day4);
                    tv_day4 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day4);
                    iv_day5 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day5);
                    tv_day5 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day5);
                    iv_day6 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day6);
                    tv_day6 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day6);
                    iv_day7 = (ImageView) view1.findViewById(R.id.pop_qiandao_img_day7);
                    tv_day7 = (TextView) view1.findViewById(R.id.pop_qiandao_tv_day7);

                    Context context= UiUtils.getContext();
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;   // 屏幕宽度（像素）
                    int height = metrics.heightPixels;  // 屏幕高度（像素）
                    // Popup size is a fixed fraction of the screen, rounded to the nearest pixel
                    // by adding 0.5 before the int cast; on a 1080 x 1920 screen w = (int)(866.88
                    // + 0.5) = 867 and h = (int)(1180.21 + 0.5) = 1180.
                    int w= (int) (width*0.80266666f*1.0+0.5);
                    int h= (int) (height*0.6146926f*1.0+0.5);
                    pop = new PopupWindow(view1, w, h);
                    pop.setTouchable(true);
                    pop.setOutsideTouchable(true);
                    // Setting a background together with setOutsideTouchable lets a tap outside
                    // the window dismiss it, which in turn fires the dismiss listener registered
                    // below.
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.showAtLocation(v, Gravity.CENTER, 0,0);

                    // The record is requested only after the popup is shown; the reply lands in
                    // getQianDaoShow, which writes into the views bound just above.
                    getSignRecord();

                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Clearing isSign on every dismiss means the next popup opens in
                            // display-only mode, so simply reopening it never adds points on
                            // screen.
                            isSign=false;
                        }
                    });
                    MyListner listner=new MyListner();
                    qianDao1.setOnClickListener(listner);
                    guanBi0.setOnClickListener(listner);
                    zhiDaoLe.setOnClickListener(listner);
                    guanBi1.setOnClickListener(listner);
                    break;
                case R.id.fragment_my_tv_xianShiJiFen://积分
                case R.id.fragment_my_tv_jiFen:
                    Intent intentJiFen = new Intent(getActivity(), WoDeJiFenActivity.class);
                    // jiFenShu's text must be a plain integer here, as written by fillNetData or
                    // getQianDaoShow; Integer.valueOf throws NumberFormatException on anything
                    // else, including empty text.
                    String num=jiFenShu.getText().toString();
                    int a=Integer.valueOf(num);
                    intentJiFen.putExtra("jiFen", a);
                    getActivity().startActivity(intentJiFen);
                    break;
                case R.id.fragment_my_tv_tieZiShu://贴子数
                case R.id.fragment_my_tv_tieZi://贴子
                    Intent intentTie = new Intent(getActivity(), WoDeHuaTiActivity.class);
                    // huaTiShu is passed under the key "tieZiShu"; the receiving activity must
                    // read that key as an int.
                    intentTie.putExtra("tieZiShu",huaTiShu);
                    getActivity().startActivity(intentTie);
                    break;

            }
        }
    }
    //签到容器
    private PopupWindow pop;
    /**
     * container0 holds the check-in view and container1 the result view of the same popup;
     * getSignIn hides the first and shows the second when a check-in succeeds.
     */
    private LinearLayout container0;
    private RelativeLayout container1;
    //签到天数
    private TextView tianshu;
    private TextView tianshuTitle;
    //签到提示
    private TextView tishi;
    //知道了按钮
    private Button zhiDaoLe;

    //上部分连续签到天数的图片
    private ImageView iv_day1;
    //下部分连续签到天数文字
    private TextView tv_day1;
    //上部分连续签到天数的图片
    private ImageView iv_day2;
    //下部分连续签到天数文字
    private TextView tv_day2;
    //上部分连续签到天数的图片
    private ImageView iv_day3;
    //下部分连续签到天数文字
    private TextView tv_day3;
    //上部分连续签到天数的图片
    private ImageView iv_day4;
    //下部分连续签到天数文字
    private TextView tv_day4;
    //上部分连续签到天数的图片
    private ImageView iv_day5;
    //下部分连续签到天数文字
    private TextView tv_day5;
    //上部分连续签到天数的图片
    private ImageView iv_day6;
    //下部分连续签到天数文字
    private TextView tv_day6;
    //上部分连续签到天数的图片
    private ImageView iv_day7;
    //下部分连续签到天数文字
    private TextView tv_day7;
    //签到数据bean
    public SignRecordBean mSignRecordBean;
    /**
     * True from a tap on the popup's check-in button until the popup is dismissed; getQianDaoShow
     * reads it to decide whether to show the reward tip and add points to jiFenShu.
     */
    boolean isSign;
    /**
     * Serves the four controls inside the popup; the three close controls all just dismiss, which
     * also resets isSign through the dismiss listener.
     */
    class MyListner implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pop_qiandao_btn_qiandao:
                    // qiandaoClick is set by getQianDaoShow from the record's con value, so once
                    // the record reports con equal to 1, further taps on the button do nothing.
                    if (qiandaoClick) {
                    isSign=true;
                    //签到
                    getSignIn();
                    }
                    break;
                case R.id.pop_qiandao_img_guanBi:
                    pop.dismiss();
                    break;
                case R.id.pop_qiandao_chenggong_btn_zhiDaole:
                    pop.dismiss();
                    break;
                case R.id.pop_qiandao_chenggong_img_guanBi1:
                    pop.dismiss();
                    break;

            }
        }
    }
    /**
     * Holds the reply of the check-in request, parsed with the same SignRecordBean type as the
     * record; only its ret_code and message are read.
     */
    public SignRecordBean mSignInBean;
    /**
     * Copy of the latest record's Sort, so the reward and strip logic below read a single
     * snapshot.
     */
    private int sort;
    /**
     * Starts true so the button works before the first record has arrived.
     */
    boolean qiandaoClick=true;

    /**
     * Paints the popup from mSignRecordBean. It must run only after a popup has been inflated,
     * because it writes to popup views, and it needs mContext to be non-null. With ret_code 0, con
     * equal to 1 greys the button and blocks taps, and any other con re-enables it; Sort is shown
     * as the day count in both cases.
     */
    public void getQianDaoShow(){
        if (mSignRecordBean.ret_code == 0) {
            if (1 == mSignRecordBean.con) {
                qianDao1.setText("今日已签到");
                tianshu.setText(mSignRecordBean.Sort+"天");
                qianDao1.setBackground(mContext.getResources().getDrawable(R.drawable.shape_pop_button_noclick));
                qianDao1.setTextColor(mContext.getResources().getColor(R.color.white));
                qiandaoClick=false;
            } else {
                qianDao1.setText("签到");
                tianshu.setText(mSignRecordBean.Sort+"天");
                qianDao1.setBackground(mContext.getResources().getDrawable(R.drawable.shape_pop_button));
                qianDao1.setTextColor(mContext.getResources().getColor(R.color.white));
                qiandaoClick=true;
            }
            // Sort 0 or 1 replaces the title text with the already-signed wording; other values
            // leave the layout's title in place.
            if (mSignRecordBean.Sort==0||mSignRecordBean.Sort==1) {
                tianshuTitle.setText("已签到");
            }
        } else if (99 == mSignRecordBean.ret_code) {
        }
        // sort is taken whatever ret_code is, so the strip below is repainted even when ret_code
        // is nonzero.
        sort = mSignRecordBean.Sort;
        // One reward rule drives both the tip and the total: day 7 earns 14, days 1 to 6 earn the
        // day number, and the tip names tomorrow's amount (day 6 promises 14, the others promise
        // sort + 1). With sort 3 and jiFenShu showing 120, the tip says 3 now and 4 tomorrow, and
        // jiFenShu becomes 123.
        if (isSign) {
            if (sort == 7) {
                tishi.setText("恭喜您， 获得14积分哦!");// 连续签到
            } else if (sort == 6) {
                tishi.setText("恭喜您， 获得" + sort + "积分\n明天继续签到可以获得14积分哦!");
            } else {
                tishi.setText("恭喜您， 获得" + sort + "积分\n明天继续签到可以获得" + (sort + 1) + "积分哦!");
            }

            if (sort == 7) {// 连续签到的积分数
                // Day 7 adds a flat 14 instead of the day number, so 120 becomes 134.
                jiFenShu.setText((Integer.valueOf(jiFenShu.getText().toString()) + 14) + "");
            } else if (sort == 6) {
                jiFenShu.setText((sort + Integer.valueOf(jiFenShu.getText().toString())) + "");
            } else {
                // A sort of 0 or below adds nothing to jiFenShu, though the tip above is still
                // set.
                if (sort > 0) {
                    jiFenShu.setText((sort + Integer.valueOf(jiFenShu.getText().toString())) + "");
                }
            }
        }
        // For each sort k from 0 to 7, the first k icons get the selected image and white text,
        // and the rest get the plain image and grey text; sort 4 lights days 1 to 4. A sort above
        // 7 or below 0 matches no branch and leaves the strip as inflated.
        if (sort == 0) {// 未签到
            iv_day1.setImageResource(R.drawable.ico_watch);
            iv_day2.setImageResource(R.drawable.ico_watch);
            iv_day3.setImageResource(R.drawable.ico_watch);
            iv_day4.setImageResource(R.drawable.ico_watch);
            iv_day5.setImageResource(R.drawable.ico_watch);
            iv_day6.setImageResource(R.drawable.ico_watch);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        } else if (sort == 1) {// 连续签到一天
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch);
            iv_day3.setImageResource(R.drawable.ico_watch);
            iv_day4.setImageResource(R.drawable.ico_watch);
            iv_day5.setImageResource(R.drawable.ico_watch);
            iv_day6.setImageResource(R.drawable.ico_watch);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        } else if (sort == 2) {
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch_sel);
            iv_day3.setImageResource(R.drawable.ico_watch);
            iv_day4.setImageResource(R.drawable.ico_watch);
            iv_day5.setImageResource(R.drawable.ico_watch);
            iv_day6.setImageResource(R.drawable.ico_watch);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        } else if (sort == 3) {
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch_sel);
            iv_day3.setImageResource(R.drawable.ico_watch_sel);
            iv_day4.setImageResource(R.drawable.ico_watch);
            iv_day5.setImageResource(R.drawable.ico_watch);
            iv_day6.setImageResource(R.drawable.ico_watch);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        } else if (sort == 4) {
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch_sel);
            iv_day3.setImageResource(R.drawable.ico_watch_sel);
            iv_day4.setImageResource(R.drawable.ico_watch_sel);
            iv_day5.setImageResource(R.drawable.ico_watch);
            iv_day6.setImageResource(R.drawable.ico_watch);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        } else if (sort == 5) {
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch_sel);
            iv_day3.setImageResource(R.drawable.ico_watch_sel);
            iv_day4.setImageResource(R.drawable.ico_watch_sel);
            iv_day5.setImageResource(R.drawable.ico_watch_sel);
            iv_day6.setImageResource(R.drawable.ico_watch);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        }else if (sort == 6) {
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch_sel);
            iv_day3.setImageResource(R.drawable.ico_watch_sel);
            iv_day4.setImageResource(R.drawable.ico_watch_sel);
            iv_day5.setImageResource(R.drawable.ico_watch_sel);
            iv_day6.setImageResource(R.drawable.ico_watch_sel);
            iv_day7.setImageResource(R.drawable.ico_watch);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.ThemeFontColorGrey));
        }else if (sort == 7) {
            iv_day1.setImageResource(R.drawable.ico_watch_sel);
            iv_day2.setImageResource(R.drawable.ico_watch_sel);
            iv_day3.setImageResource(R.drawable.ico_watch_sel);
            iv_day4.setImageResource(R.drawable.ico_watch_sel);
            iv_day5.setImageResource(R.drawable.ico_watch_sel);
            iv_day6.setImageResource(R.drawable.ico_watch_sel);
            iv_day7.setImageResource(R.drawable.ico_watch_sel);
            // 文字颜色
            tv_day1.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day2.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day3.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day4.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day5.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day6.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_day7.setTextColor(mContext.getResources().getColor(R.color.white));
        }

    }
    /**
     * Picks the icon resource matching vip for values 1 to 12 and places it to the right of
     * mingZi; any other vip leaves drawable null, which removes an icon set earlier.
     */
    private void setVipDrawable(int vip) {
        Drawable drawable = null;
        if (vip == 1) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a1);
        }
        if (vip == 2) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a2);
        }
        if (vip == 3) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a3);
        }
        if (vip == 4) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a4);
        }
        if (vip == 5) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a5);
        }
        if (vip == 6) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a6);
        }
        if (vip == 7) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a7);
        }
        if (vip == 8) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a8);
        }
        if (vip == 9) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a9);
        }
        if (vip == 10) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a10);
        }
        if (vip == 11) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a11);
        }
        if (vip == 12) {
            drawable= mActivity.getResources().getDrawable(R.drawable.a12);
        }
        // 等级不在 1-12 之间时没有图标
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; a fresh drawable has empty bounds and would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        mingZi.setCompoundDrawables(null, null, drawable, null);


    }
    /**
     * 签到
     */
    public void getSignIn(){
        // Sends UserID to the check-in endpoint. On ret_code 0 it switches the popup to its result
        // view and fetches the record again, and that getQianDaoShow run sees isSign true and adds
        // the reward. ret_code 99 or 101 shows the server's message, and a reply that cannot be
        // parsed dismisses the popup. UserBean must be non-null, since its ID is read right away.
        limitLogin();
        RequestParams params=new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.shop-service.example/api/User/signIn", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (null != response) {
                    Log.d("yD", "onResponse:"+response);
                    mSignInBean = GsonUtils.get(response, SignRecordBean.class);// 签到数据bean
                    if (mSignInBean != null) {
                        if (mSignInBean.ret_code == 0) {// 成功
                            container0.setVisibility(View.GONE);
                            container1.setVisibility(View.VISIBLE);
                            // The record fetch is posted to the main thread through runOnUiThread,
                            // after the container swap above.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getSignRecord();
                                }

                            });
                        } else if (99 == mSignInBean.ret_code) {
                            Toast.makeText(mContext, mSignInBean.message, Toast.LENGTH_SHORT).show();
                        } else if (101 == mSignInBean.ret_code) {
                            Toast.makeText(mContext, mSignInBean.message, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        // A reply that GsonUtils cannot turn into a bean closes the popup, while a
                        // null response string only shows a toast and leaves the popup open.
                        pop.dismiss();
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
     * 签到数据
     */
    public void getSignRecord(){
        // Fetches the record for UserID into mSignRecordBean, replacing the previous one, then
        // hands off to getQianDaoShow; null or unparseable replies only show a toast. It is called
        // when the popup opens and again after a successful check-in.
        limitLogin();
        RequestParams params=new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.shop-service.example/api/User/Record",params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (null != response) {
                    mSignRecordBean = GsonUtils.get(response, SignRecordBean.class);// 签到数据bean
                    if (mSignRecordBean != null) {
                        getQianDaoShow();
                    } else {
                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(getActivity(), "网络错误++", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取个人中心网络数据
     */
    public void getNetData(){
        // Loads the profile for UserID and hands a ret_code 0 reply to fillNetData; any other
        // ret_code shows the server's message.
        limitLogin();
        RequestParams params=new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        HttpRequest.get("http://app.shop-service.example/api/Center/index", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                // A reply that arrives after the fragment is detached is dropped here, before any
                // view or toast is touched.
                if (getActivity() == null) return;
                if (null != response){
                    LogUtils.e("个人中心数据", response + "===");
                    PersenterCenterBean centerBean = GsonUtils.get(response, PersenterCenterBean.class);
                    if (centerBean != null) {
                        if (centerBean.ret_code == 0) {
                            fillNetData(centerBean);
                        }else {
                            Toast.makeText(mContext, centerBean.message, Toast.LENGTH_SHORT).show();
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
     * 设置页面数据
     * @param centerBean
     */
    private void fillNetData(PersenterCenterBean centerBean) {
        // Reads only the first element of data and does nothing on a null or empty list. It writes
        // both to the views and to the shared MyApplication.UserBean, so other screens reading
        // UserBean see the refreshed name, avatar path, Grade and UserType.
        List<PersenterCenterBean.DataBean> data = centerBean.getData();
        if (data != null && data.size() > 0) {
            //用户名
            String userName = data.get(0).getUserName();
            // An empty user name keeps both the cached name and the current text.
            if (!TextUtils.isEmpty(userName)) {
                MyApplication.UserBean.UserName=userName;
                mingZi.setText(userName);
            }
            //积分
            int curScore = data.get(0).getCurScore();
            MyApplication.UserBean.Grade= data.get(0).getCurScore();
            jiFenShu.setText(curScore + "");
            //经销层级
            if(data.get(0).getUserType()==2){
                jiBie.setText("员工");
            }
            if(data.get(0).getUserType()==3){
                jiBie.setText("店长");
            }
            if(data.get(0).getUserType()==4){
                jiBie.setText("经销商");
            }
            if(data.get(0).getUserType()==5){
                jiBie.setText("区域经理");
            }
            if(data.get(0).getUserType()==6){
                jiBie.setText("省级代理商");
            }
            if(data.get(0).getUserType()==7){
                jiBie.setText("省区经理");
            }
            if(data.get(0).getUserType()==8){
                jiBie.setText("营运督导");
            }
            if(data.get(0).getUserType()==9){
                jiBie.setText("培训督导");
            }
            MyApplication.UserBean.Grade= data.get(0).getGrade();
            MyApplication.UserBean.UserType = data.get(0).getUserType();
            //头像
            if (!TextUtils.isEmpty(data.get(0).getUserImg())) {
                ImageLoaderUtils.displayWithoutAnim(mContext, touXiang, "http://app.shop-service.example" + data.get(0).getUserImg());
                MyApplication.UserBean.UserImg=data.get(0).getUserImg();
            }
            //帖子
            tieZiShu.setText(data.get(0).getNum() + "");
            //账号
            zhangHao.setText(data.get(0).getAccountNum());
        }
    }

    /**
     * Without a logged-in user this opens LoginActivity instead. Otherwise the dialog's two
     * choices start the camera or the picker, and their results come back through
     * onActivityResult.
     */
    public void uploadHeadImage(){
        if (MyApplication.UserBean == null||MyApplication.UserBean.ID==0) {
            Intent intent=new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            ChoicePictureDialog choicePictureDialog = new ChoicePictureDialog(mActivity);
            choicePictureDialog.setOnChoiceListener(new ChoicePictureDialog.OnChoiceListener() {
                @Override
                public void onTakePhoto() {
                    takePhoto();
                }
                @Override
                public void onAlbum() {
                    getPictureFromLocal();
                }

            });
            choicePictureDialog.show();
        }
    }

    /**
     * 拍照存在的文件
     */
    private File tempFile;
    /**
     * Built once, when the class loads, from the external storage root; the crop output and the
     * picker copy both go here, while the camera photo in tempFile goes to the storage root
     * itself.
     */
    private static final String IMAGE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/yuanyang/photo";
    private static final String IMAGE_SAVE_PATH = IMAGE_SAVE_DIR + "/demo.jpg";
    private static final int PERMISSIONS_REQUEST_PHOTO = 1;
    /**
     * Each request code sent with startActivityForResult selects its handler in onActivityResult,
     * so the three codes used there must stay distinct.
     */
    private static final int REQUEST_CODE_TAKING_PHOTO = 3;
    private static final int REQUEST_CODE_SELECT_PHOTO_FROM_LOCAL = 4;
    private static final int REQUEST_CODE_CUT_PHOTO=5;
    /**
     * Stores the target file in tempFile before launching the camera; EXTRA_OUTPUT makes the
     * camera write the full image there, and dealTakePhotoThenZoom later crops that same file, so
     * tempFile must not be replaced in between.
     */
    private void takePhoto() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(Environment.getExternalStorageDirectory(),
                getPhotoFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_CODE_TAKING_PHOTO);
    }

    /**
     * The quoted 'IMG' is literal text in the SimpleDateFormat pattern, giving IMG_ followed by
     * the date, an underscore, the time to the second and .jpg; two shots within the same second
     * get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void getPictureFromLocal() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQUEST_CODE_SELECT_PHOTO_FROM_LOCAL);
    }
    private static final int TARGET_HEAD_SIZE=150;
    /**
     * Crops the camera file to 150 x 150 pixels, relying on the tempFile set by takePhoto.
     */
    private void dealTakePhotoThenZoom() {
        startPhotoZoom(Uri.fromFile(tempFile), TARGET_HEAD_SIZE);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, stops the chain at that step with no
     * cleanup. The three request codes form one pipeline: the picker or the camera leads to
     * startPhotoZoom, and the crop result leads to dealZoomPhoto and the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PHOTO_FROM_LOCAL:
                dealChoosePhotoThenZoom(data);
                break;
            case REQUEST_CODE_TAKING_PHOTO:
                dealTakePhotoThenZoom();
                break;
            case REQUEST_CODE_CUT_PHOTO:
                dealZoomPhoto();
                break;
        }
    }
    private Uri mUri;
    private String strFile;
    /**
     * Asks an app that handles the crop action for a 1:1 crop scaled to size x size. The output
     * path uses the current milliseconds, so each crop writes a new file. strFile and mUri are
     * both set here and read together in dealZoomPhoto, so they always describe the latest crop.
     */
    private void startPhotoZoom(Uri uri, int size) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);

            strFile=IMAGE_SAVE_DIR + "/" + System.currentTimeMillis() + ".jpg";
            //裁剪后的文件uri
            mUri = Uri.parse("file:///" + strFile);
            //设置图片的url
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            //设置图片的文件格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Your device doesn't support the crop action!";
            Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Decodes the picked image and writes a JPEG copy to IMAGE_SAVE_PATH, overwriting the previous
     * copy, then starts the crop on the picked Uri itself. data must be non-null, since getData is
     * called before the try. If opening the stream throws, the exception is logged and the crop is
     * skipped; a stream that does not decode still leads to the crop.
     */
    private void dealChoosePhotoThenZoom(Intent data) {
        Uri uri = data.getData();
        InputStream is = null;
        try {
            is = mActivity.getContentResolver().openInputStream(uri);
            if (is != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    compressBitmap2file(bitmap, IMAGE_SAVE_PATH);
                }
            }
            // The crop reads the picked Uri, not the copy saved to IMAGE_SAVE_PATH above.
            startPhotoZoom(data.getData(), TARGET_HEAD_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not decoding and the crop launch
            // succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes bmp as JPEG to path, replacing any existing file. It returns the result of compress,
     * or false when the file cannot be opened (FileNotFoundException is an IOException), for
     * example when the directory is missing.
     */
    public static boolean compressBitmap2file(Bitmap bmp, String path) {
        boolean result = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(path);
            // Quality 100 is the top of the JPEG quality scale, which runs from 0 to 100.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Decodes the crop output from mUri only to confirm it holds an image, then uploads the file
     * at strFile if it exists. A null mUri, or a bitmap that does not decode, ends the chain
     * without an upload or a message.
     */
    private void dealZoomPhoto() {
        LogUtils.e("图片上传成功", "ggggsssss");
        InputStream is = null;
        try {
            if (mUri != null) {
                is = mActivity.getContentResolver().openInputStream(mUri);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    File file = new File(strFile);
                    LogUtils.e("处理裁剪图片", file.getAbsolutePath() + "kkkkkk");
                    // The upload needs the file at strFile to exist; if the crop app returned OK
                    // without writing there, nothing is sent.
                    if (file.exists()) {
                        uploadSingleFiles(file);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 单个文件的上传
     * @param file
     */
    public void uploadSingleFiles(File file){
        // Posts UserID and the file as multipart form data. A ret_code 0 reply passes its web_url
        // to uploadImageToNet, which links the stored file to the user; any other reply shows a
        // failure toast and the avatar stays as it was.
        limitLogin();
        RequestParams params=new RequestParams();
        LogUtils.e("file路径", file.getAbsolutePath() + "====");
        LogUtils.e("UserID", MyApplication.UserBean.ID + "");
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("file", file);
        HttpRequest.post("http://app.shop-service.example/api/Upload/UploadFile", params, new BaseHttpRequestCallback() {
            @Override
            public void onStart() {//在主线程执行

            }

            @Override
            public void onProgress(int progress, long networkSpeed, boolean done) {//在主线程执行

            }

            @Override
            public void onResponse(String response, Headers headers) {
                LogUtils.e("response", response + "==");
                UploadBean bean = GsonUtils.get(response, UploadBean.class);
                if (bean != null && bean.ret_code == 0) {
                    uploadImageToNet(bean.web_url);
                } else {
                    Toast.makeText(UiUtils.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("errorCode", msg + "===========");
                Toast.makeText(UiUtils.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Sends the path from the upload reply to the replace endpoint; url is final so the anonymous
     * callback can read it. Only after ret_code 0 does UserBean.UserImg change and the avatar
     * reload from the host plus url, the same format fillNetData uses.
     */
    public void uploadImageToNet(final String url){
        limitLogin();
        RequestParams params=new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("UserImg", url);
        LogUtils.e("UserID", MyApplication.UserBean.ID + "=====");
        LogUtils.e("UserImg", "http://app.shop-service.example" + url + "=========");
        HttpRequest.get("http://app.shop-service.example/api/Center/replaceImg", params, new BaseHttpRequestCallback() {
            @Override
            public void onStart() {//在主线程执行

            }

            @Override
            public void onProgress(int progress, long networkSpeed, boolean done) {//在主线程执行

            }

            @Override
            public void onResponse(String response, Headers headers) {
                LogUtils.e("response", response + "==");
                BaseBean bean = GsonUtils.get(response, BaseBean.class);
                if (bean != null && bean.ret_code == 0) {
                    Toast.makeText(UiUtils.getContext(), "更换头像成功", Toast.LENGTH_SHORT).show();
                    // UserBean keeps the relative path, matching what fillNetData stores, so later
                    // screens can prefix the host in the same way.
                    MyApplication.UserBean.UserImg=url;
                    ImageLoaderUtils.displayWithoutAnim(mContext, touXiang,
                            "http://app.shop-service.example"+url);
                } else {
                    Toast.makeText(UiUtils.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("errorCode", msg + "===========");
                Toast.makeText(UiUtils.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
