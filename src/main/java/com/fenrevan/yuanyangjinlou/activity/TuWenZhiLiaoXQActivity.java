/*
 * Shows the detail page of one image-and-text item in a WebView, using the item id passed under
 * the Intent key "url". Links ending in .pdf that the page starts loading are downloaded into the
 * cache and opened in PDFActivity, with a progress dialog shown while the download runs. Each
 * resume asks the server whether a quiz exists for this item, which decides what the quiz button
 * does. The time from loading to destruction is posted as a study record in whole minutes.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.ImgTestBean;
import com.fenrevan.yuanyangjinlou.bean.VideoDetailBean;
import com.fenrevan.yuanyangjinlou.utils.FileUtils;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;

import java.io.File;

import okhttp3.Headers;

public class TuWenZhiLiaoXQActivity extends BaseActivity {

    private TextView tv_quiz;
    private ImageView iv_fanhui;
    /**
     * Item id read from the "url" extra, used in the page URL and in the quiz and study-record
     * requests.
     */
    private int id;
    String url;
    private RelativeLayout layout;
    private WebView webView;
    private int ExamID;
    /**
     * Starts true so that, before the first quiz reply, a tap reaches the ExamID check instead of
     * the "no quiz added" message.
     */
    private boolean isHasTest = true;
    private boolean isTest;
    /**
     * Set when the page load begins; recordStudy measures the stay from here.
     */
    long startTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwenzhiliaoxq);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        tv_quiz = (TextView) findViewById(R.id.tv_quiz);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        id = getIntent().getIntExtra("url", 0);
        url = "http://app.studyportal.example/api/Study/ImgTextDetail?ID=" + id;

        LogUtils.e("url", url + "=======");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);//缓存
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // PDF links are downloaded and shown in PDFActivity
                if (url.contains(".pdf")) {
                    showProcessDialog();
                    // Shown before the download starts and dismissed in onFailure and onDone.
                    downloadFile(url);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


        });
    }

    private void initData() {
        // Taken just before loadUrl, so the recorded duration covers the whole time the page is
        // open.
        startTime = System.currentTimeMillis();
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the quiz state is refreshed after returning from another
        // screen.
        setNetImgTest();
    }

    private void initEvent() {
        tv_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHasTest) {
                    // Each reply sets isHasTest true exactly when ExamID is nonzero, so this
                    // branch is reached only before a reply arrives or when none succeeds.
                    if (ExamID == 0) {
                        Toast.makeText(TuWenZhiLiaoXQActivity.this, "暂无试题", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TuWenZhiLiaoXQActivity.this, KeHouXiaoCeActivity.class);
                        intent.putExtra("ExamID", ExamID);
                        // The quiz screen is told the source type 4 along with the ExamID.
                        intent.putExtra("type", 4);
                        mContext.startActivity(intent);
                    }
                } else {
                    Toast.makeText(TuWenZhiLiaoXQActivity.this, "没有添加试题", Toast.LENGTH_SHORT).show();
                }

            }
        });
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Kept as a field so the dialog's own click listeners can dismiss it; it is assigned by
     * builder.show() before any click can occur.
     */
    AlertDialog show;

    public void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dailog_tuwenjifeng, null);
        ImageView ico_guanbi = ((ImageView) view.findViewById(R.id.ico_guanbi));
        TextView zhidao = ((TextView) view.findViewById(R.id.zhidao));
        ico_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        zhidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        builder.setView(view);
        show = builder.show();
    }

    public void setNetImgTest() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("ID", id);

        HttpRequest.get("http://app.studyportal.example/api/Study/ImgTest", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                Log.d("yD", "setNetImgTest onResponse:" + response);
                if (response != null) {
                    ImgTestBean mImgTestBean = GsonUtils.get(response, ImgTestBean.class);
                    if (mImgTestBean != null) {
                        // ExamID 0 means no quiz; otherwise isHasTest becomes true and ExamID
                        // enables the quiz button.
                        if (mImgTestBean.ExamID == 0) {
                            isHasTest = false;
                        } else {
                            isHasTest = true;
                        }
                        // A zero ExamLogID sets isTest true.
                        if (mImgTestBean.ExamLogID == 0) {
                            isTest = true;
                        } else {
                            isTest = false;
                        }
                        ExamID = mImgTestBean.ExamID;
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

    //下载文件
    private void downloadFile(String uri) {
        // The file name is fixed, so each download overwrites the previous temp.pdf in the cache
        // path.
        File f = new File(FileUtils.getCachePath() + "temp.pdf");
        HttpRequest.download(uri, f, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                dissmissProgressDialog();
            }

            @Override
            public void onDone() {//下载完成
                // PDFActivity is started with no extras.
                startActivity(new Intent(TuWenZhiLiaoXQActivity.this, PDFActivity.class));
                dissmissProgressDialog();
            }
        });
    }

    private void recordStudy() {
        limitLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("UserID", MyApplication.UserBean.ID);
        params.addFormDataPart("ID", id);
        params.addFormDataPart("Type", 2);
        // study duration in minutes
        params.addFormDataPart("Duration", (System.currentTimeMillis() - startTime) / 1000 / 60);
        HttpRequest.post("http://app.studyportal.example/api/Study/studyLog", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    // The reply is parsed as VideoDetailBean and only ret_code is checked, which
                    // just logs on success.
                    VideoDetailBean bean = GsonUtils.get(response, VideoDetailBean.class);
                    if (bean != null) {

                        if (bean.ret_code == 0) {
                            Log.d("yD", "record success--->");
                        }
                    }
                } else {
                    Toast.makeText(TuWenZhiLiaoXQActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(TuWenZhiLiaoXQActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The record is sent once, as the screen is destroyed, with the duration measured up to
        // this call.
        recordStudy();
    }
}
