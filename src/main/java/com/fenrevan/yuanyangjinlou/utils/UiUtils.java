/*
 * Static access to the Application set by init, plus Glide loading of server paths through
 * StringUtils.jointImgUrl, with a default head image as fallback.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;

public class UiUtils {
    /**
     * Stays null until init runs, and getContext returns it as is.
     */
    private static Application sApplication;
    /**
     * 话题列表点进详情时传递的话题
     */
    public static HuaTiBean.DataBean sHuaTiInfo;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static void glide(Context context, String path, ImageView imageView) {
        Glide.with(context).load(StringUtils.jointImgUrl(path)).into(imageView);
    }

    public static void glide(Context context, String path, ImageView imageView, int placeholder) {
        // The same drawable shows while loading and when loading fails.
        Glide.with(context).load(StringUtils.jointImgUrl(path)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 加载头像，没有头像时显示默认头像
     */
    public static void glideHead(Context context, String path, ImageView imageView) {
        // A blank path shows the default drawable directly, without starting a Glide request.
        if (StringUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.head);
        } else {
            glide(context, path, imageView, R.drawable.head);
        }
    }
}
