/*
 * Shows a screen fixed entirely by its layout. The only behaviour is the back image, which
 * finishes the activity, and initData is empty.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;

public class JiFenGuiZheActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvFanhui;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenguizhe);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mIvFanhui = ((ImageView) findViewById(R.id.iv_fanhui));

    }

    private void initData() {
    }

    private void initEvent() {
        mIvFanhui.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the back image fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }
}
