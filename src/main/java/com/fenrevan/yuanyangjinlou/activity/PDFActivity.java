/*
 * Renders a PDF from the app's cache into an ImageView one page at a time, with back, previous and
 * next buttons and a "current/total" label. onCreate opens the file read-only through a
 * PdfRenderer that stays open for the life of the screen. showPage opens one page, draws it into a
 * bitmap as wide as the screen, closes the page, and records the index that onClick uses for its
 * bounds checks. onDestroy closes the renderer. If opening fails, mRenderer stays null and the
 * navigation buttons only show toasts.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF that TuWenZhiLiaoXQActivity downloaded to FileUtils.getCachePath()+"temp.pdf", one page at a time.
 */
public class PDFActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_fanhui;
    private ImageView iv_pdf;
    private TextView tv_up;
    private TextView tv_page;
    private TextView tv_next;
    /**
     * Stays null when the file could not be opened, so onClick and onDestroy check it before use.
     */
    private PdfRenderer mRenderer;
    /**
     * Zero-based index of the page on screen; showPage sets it before opening the page.
     */
    private int mIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        initView();
        try {
            File file = new File(FileUtils.getCachePath() + "temp.pdf");
            mRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            showPage(0);
        } catch (IOException e) {
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_page = (TextView) findViewById(R.id.tv_page);
        tv_next = (TextView) findViewById(R.id.tv_next);
        iv_fanhui.setOnClickListener(this);
        tv_up.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    private void showPage(int index) {
        mIndex = index;
        // PdfRenderer allows only one page open at a time, so each page is closed right after
        // rendering, before the next openPage call.
        PdfRenderer.Page page = mRenderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer math keeps the page's aspect ratio. On a 1080 px wide screen, a 612 × 792 page
        // gives a height of 1080 × 792 / 612 = 1397 (truncated).
        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
        // Rendering paints only the page content, so the bitmap is filled white first; otherwise
        // the areas the page does not paint would stay transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        iv_pdf.setImageBitmap(bitmap);
        // The label is one-based: index 0 of a 5-page file shows "1/5".
        tv_page.setText((index + 1) + "/" + mRenderer.getPageCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_up:
                // On the first page, or with no renderer, a toast is shown instead of paging.
                if (mRenderer == null || mIndex == 0) {
                    Toast.makeText(this, "这是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    showPage(mIndex - 1);
                }
                break;
            case R.id.tv_next:
                // The last valid index is getPageCount() - 1; with 5 pages, next stops at index 4.
                if (mRenderer == null || mIndex >= mRenderer.getPageCount() - 1) {
                    Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                } else {
                    showPage(mIndex + 1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when opening failed in onCreate.
        if (mRenderer != null) {
            mRenderer.close();
        }
    }
}
