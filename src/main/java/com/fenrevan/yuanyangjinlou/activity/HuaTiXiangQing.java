/*
 * Builds a detail screen whose content is fixed by its layout, apart from a row of four identical
 * placeholder avatars that are added in code and sized from the screen dimensions. initData is
 * empty, so nothing is loaded. Four views get click listeners, but only two of them act: the back
 * image finishes the activity, and the shanChu text opens a centred popup whose two buttons both
 * just close it.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.view.CircleImageView;

public class HuaTiXiangQing extends BaseActivity implements View.OnClickListener {

    private View view;
    private ImageView fanHui;
    private ImageView gengDuo;
    private ImageView touXiang;
    private ImageView tuPian1;
    private ImageView tuPian2;
    private TextView mingZi;
    private TextView jiBie;
    private TextView shiJian;
    private TextView wenZiNeiRong;
    private TextView dianZan;
    private TextView shanChu;
    private LinearLayout dianZanDeRen;
    private ListView xianShiPinLun;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_huati_xiangqing, null);
        setContentView(view);
        initData();
        initView();
        initEvent();
    }

    private void initData() {

    }

    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_huati_xiangqing_img_fanhui);
        gengDuo = (ImageView) findViewById(R.id.activity_huati_xiangqing_img_gengDuo);
        touXiang = (ImageView) findViewById(R.id.activity_huati_xiangqing_img_touXiang);
        tuPian1 = (ImageView) findViewById(R.id.activity_huati_xiangqing_img_tuPian1);
        tuPian2 = (ImageView) findViewById(R.id.activity_huati_xiangqing_img_tuPian2);
        mingZi = (TextView) findViewById(R.id.activity_huati_xiangqing_tv_mingZi);
        jiBie = (TextView) findViewById(R.id.activity_huati_xiangqing_tv_jiBie);
        shiJian = (TextView) findViewById(R.id.activity_huati_xiangqing_tv_shiJian);
        wenZiNeiRong = (TextView) findViewById(R.id.activity_huati_xiangqing_tv_wenZiNeiRong);
        dianZan = (TextView) findViewById(R.id.activity_huati_xiangqing_tv_dianZan);
        shanChu = (TextView) findViewById(R.id.activity_huati_xiangqing_tv_shanChu);
        dianZanDeRen = (LinearLayout) findViewById(R.id.activity_huati_xiangqing_ll_dianZanDeRen);
        xianShiPinLun = (ListView) findViewById(R.id.activity_huati_xiangqing_lv_xianShiPingLun);
        // The avatar width and the gap between avatars are fractions of the screen width, and the
        // height is a fraction of the screen height, each truncated to int. On a 1080 x 1920 pixel
        // screen this gives w = 115, h = 115 and margin = 57.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int hight = displayMetrics.heightPixels;
        int i = 4;
        int w = (int) (width * 0.10666667f);
        int h = (int) (hight * 0.059970014f);
        int margin = (int) (width * 0.053333335f);
        // Adds i (4) avatars to dianZanDeRen, all showing the same drawable, each with its own
        // layout params so the margins differ.
        for (int u = 0; u < i; u++) {
            CircleImageView cImg = new CircleImageView(this);
            cImg.setImageResource(R.drawable.touxiang2_80x80);
            // 每个头像单独的布局参数，第一个头像没有左边距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
            params.setMargins(u == 0 ? 0 : margin, 0, 0, 0);
            cImg.setLayoutParams(params);
            dianZanDeRen.addView(cImg);
        }
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
        gengDuo.setOnClickListener(this);
        shanChu.setOnClickListener(this);
        // gengDuo and dianZan also route to onClick, but the switch has no case for them, so their
        // clicks reach default and do nothing.
        dianZan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_huati_xiangqing_img_fanhui:
                finish();
                break;
            case R.id.activity_huati_xiangqing_tv_shanChu: {
                View inflate = View.inflate(HuaTiXiangQing.this, R.layout.pop_shanchu_huati, null);
                Button quXiao = (Button) inflate.findViewById(R.id.pop_shanchu_huati_btn_quXiao);
                Button queRen = (Button) inflate.findViewById(R.id.pop_shanchu_huati_btn_queRen);
                // Wrap-content sizing lets the popup take the size of its inflated layout.
                PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                // The clicked view only supplies the window to attach to; Gravity.CENTER with zero
                // offsets places the popup in the middle of that window.
                pop.showAtLocation(view, Gravity.CENTER, 0, 0);
                // pop is captured by both anonymous listeners and is never reassigned, which Java
                // requires for a local used inside an inner class.
                quXiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                    }
                });
                // queRen behaves the same as quXiao: it only dismisses the popup and takes no
                // further action.
                queRen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop.dismiss();
                    }
                });
                break;
            }
            default:break;
        }
    }


}
