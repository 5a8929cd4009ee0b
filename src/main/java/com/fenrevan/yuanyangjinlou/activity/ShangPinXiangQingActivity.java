/*
 * Shows one gift from the MyScoreBean.GoodsBean passed as the "score" extra: its point price, its
 * original price struck through, and a WebView page loaded by the gift's ID. The exchange button
 * sends UserID, GoodsID and Score to the ExchangeGoods endpoint. The result appears in one
 * reusable dialog, with a fixed success text on ret_code 0 or the server's message otherwise.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.bean.MyScoreBean;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import okhttp3.Headers;

public class ShangPinXiangQingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvReturn;
    private TextView mTvNewPrice;
    private TextView mTvCostPrice;
    private TextView mTvDuihuan;
    private MyScoreBean.GoodsBean mScore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpin_xiangqing);
        intData();
        // finish() in intData only schedules closing, so returning here keeps initView from
        // dereferencing a null mScore.
        if (mScore == null) {
            return;
        }
        initView();
        initEvent();
    }

    private void intData() {
        mScore = getIntent().getParcelableExtra("score");
        if (mScore == null) {
            finish();
        }
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        WebView web = (WebView) findViewById(R.id.web);
        mTvNewPrice = (TextView) findViewById(R.id.tv_new_price);
        // Concatenating with an empty string turns the value into text, so setText shows the
        // number itself; an int passed directly would be read as a string resource ID.
        mTvNewPrice.setText("" + mScore.getScore());
        mTvCostPrice = (TextView) findViewById(R.id.tv_cost_price);
        // Draws the original price crossed out next to the current price.
        mTvCostPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvCostPrice.setText("" + mScore.getPrimaryScore());
        mTvDuihuan = (TextView) findViewById(R.id.tv_duihuan);
        web.loadUrl("http://app.learning.example/api/Center/goodsDetail?ID=" + mScore.getID());
    }

    private void initEvent() {
        mIvReturn.setOnClickListener(this);
        mTvNewPrice.setOnClickListener(this);
        mTvCostPrice.setOnClickListener(this);
        mTvDuihuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_duihuan:
                limitLogin();
                RequestParams params = new RequestParams();
                params.addFormDataPart("UserID", MyApplication.UserBean.ID);
                params.addFormDataPart("GoodsID", mScore.getID());
                params.addFormDataPart("Score", mScore.getScore());
                HttpRequest.get("http://app.learning.example/api/Center/ExchangeGoods", params, new BaseHttpRequestCallback() {
                    @Override
                    public void onResponse(String response, Headers headers) {
                        Log.e("evil", response);
                        HuaTiBean bean = GsonUtils.get(response, HuaTiBean.class);
                        // A response Gson can't parse gives a null bean, and then no dialog
                        // appears.
                        if (bean != null && bean.getRet_code() == 0) {
                            showDialog(SuccessMsg);
                        } else if (bean != null) {
                            showDialog(bean.getMessage());
                        }
                    }
                });
                break;

            default:
                break;
        }
    }
    /**
     * The embedded line breaks are shown as-is in the dialog text.
     */
    private static final String SuccessMsg = "礼品兑换申请成功，请耐心等候，我们会\n尽快安排下派礼品，你可以在我的兑换中\n查看礼品状态";

    private AlertDialog mDialog;
    private TextView mDialogContent;

    public void showDialog(String msg) {
        // The dialog is built once and kept. Later calls only swap the text, so repeated exchanges
        // reuse one window.
        if (mDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_duihuan_chenggong, null);
            Button btn = (Button) inflate.findViewById(R.id.bt_know);
            mDialogContent = (TextView) inflate.findViewById(R.id.tv_content);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.FeedbackDialog);
            builder.setView(inflate);
            // Not cancelable, so the bt_know button is the only way to close it.
            builder.setCancelable(false);
            mDialog = builder.create();
        }
        mDialogContent.setText(msg);
        mDialog.show();
    }

}
