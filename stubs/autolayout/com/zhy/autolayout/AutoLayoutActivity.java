// Stands in for autolayout's AutoLayoutActivity: a plain AppCompatActivity, since the layouts are written in dp.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
