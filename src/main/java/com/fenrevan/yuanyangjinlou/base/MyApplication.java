/*
 * Sets up process-wide services when the app process starts: the ActiveAndroid database, the cloud
 * push channel, UiUtils, the GalleryFinal photo picker, the OkHttpFinal client and crash
 * reporting. It then loads IMEID from stored preferences. Static fields give the rest of the app
 * the main-thread Handler, the main thread id, the instance itself and shared user and device
 * values. Most of them are filled inside onCreate, so they read as null before it runs.
 * onTerminate releases the ActiveAndroid database.
 */
package com.fenrevan.yuanyangjinlou.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.util.Log;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenrevan.yuanyangjinlou.bean.LoginResultBean;
import com.fenrevan.yuanyangjinlou.utils.CacheUtils;
import com.fenrevan.yuanyangjinlou.utils.GlideImageLoader;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePalApplication;

/**
 * Application基类
 */

public class MyApplication extends LitePalApplication {
    /**
     * Created in onCreate, which runs on the main thread, so the no-argument Handler posts work to
     * the main looper.
     */
    private static Handler mHandler;
    private static MyApplication application;
    private static long mMainThreadId;
    public static String IMEID;
    public static String NewID;
    public static String DEVICETOKEN = "";
    /**
     * Filled only by the push registration success callback, so it stays null until that returns,
     * and for good if registration fails.
     */
    public static String deviceID;



    public static Handler getHandler() {
        return mHandler;
    }

    public long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * HuaTiBean.DataBean.zan reads its ID for the UserID parameter, so it has to be set before zan
     * is called.
     */
    public static LoginResultBean.DataBean UserBean;
    public Map<String, String> mProtocolCacheMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialized before the other services so AnswerBean and other ActiveAndroid models work
        // from here on.
        ActiveAndroid.initialize(this);
        initCloudChannel(this);
        UiUtils.init(this);
        initThemeConfig();
        mHandler = new Handler();
        // Records the main thread's id, which is valid because onCreate runs on that thread.
        mMainThreadId = android.os.Process.myTid();
        // getDefault returns null until this assignment, and the SpUtils read below passes this
        // field, so it must come first.
        application = this;
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Reads the string stored under the key Radom, defaulting to empty when nothing is saved.
        IMEID = SpUtils.getString(application, "Radom", "");
        com.activeandroid.util.Log.e("IMEID", IMEID + "======");
        LogUtils.e("IMEID", IMEID + "sdsdsd");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    public static MyApplication getDefault() {
        return application;
    }

    private CloudPushService pushService;

    /**
     * 初始化云推送通道
     *
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // Registration completes asynchronously; failures are ignored, which leaves deviceID
        // unset.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                deviceID = pushService.getDeviceId();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Applies one color to the picker's title bar, check marks and floating button. It enables
     * camera, editing, rotation, preview and square cropping, and sends both edited and taken
     * photos to the same img cache folder. The GalleryFinal.init call at the end must run before
     * any picker is opened.
     */
    private void initThemeConfig() {
        //主题的样式配置
        int themeColor = Color.rgb(75, 209, 209);
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(themeColor)
                .setCheckSelectedColor(themeColor)
                .setFabNornalColor(themeColor)
                .build();
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        //配置imageloader
        ImageLoader imageloader = new GlideImageLoader();
        File file = CacheUtils.getSaveDir("img");
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setEditPhotoCacheFolder(file)
                .setTakePhotoFolder(file)
                .build();
        GalleryFinal.init(coreConfig);
    }
}
