/*
 * Takes a photo with the camera app for an Activity. choseHeadImageFromCameraCapture picks a new
 * file under the app's img directory and starts the camera writing to it. The Activity must pass
 * its onActivityResult arguments to disposeResult. That method shows the photo in an ImageView and
 * reports its path to the listener. The Activity saves and restores the path through getPhotoPath
 * and setPhotoPath if it is recreated.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * 拍照取图
 */
public class ImageUtils {
    /**
     * Request code that disposeResult checks to recognise the camera result.
     */
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    private Activity mActivity;
    private ImageListener mImageListener;
    private File mPhotoFile;

    public ImageUtils(Activity activity) {
        mActivity = activity;
    }

    public void setImageListene(ImageListener listener) {
        mImageListener = listener;
    }

    /**
     * 拍照的文件路径，页面重建时由页面保存和交回
     */
    public String getPhotoPath() {
        // Null until a capture has started or a path has been restored.
        return mPhotoFile == null ? null : mPhotoFile.getAbsolutePath();
    }

    /**
     * The path must not be null; File rejects a null path.
     */
    public void setPhotoPath(String path) {
        mPhotoFile = new File(path);
    }

    /**
     * 启动相机拍照，照片保存到应用的img目录
     */
    public void choseHeadImageFromCameraCapture() {
        // A new file named by the current milliseconds is created per capture, so earlier photos
        // are not overwritten.
        mPhotoFile = new File(CacheUtils.getSaveDir("img"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Because EXTRA_OUTPUT is set, the camera writes the full image to this file, and the
        // result is read from the file rather than from the Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        mActivity.startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * 处理拍照结果：显示照片并把路径交给监听
     */
    public void disposeResult(int requestCode, int resultCode, Intent data, ImageView imageView) {
        // Results for other request codes, a cancelled capture, or a missing file are ignored.
        if (requestCode != CODE_CAMERA_REQUEST || resultCode != Activity.RESULT_OK
                || mPhotoFile == null || !mPhotoFile.exists()) {
            return;
        }
        String path = mPhotoFile.getAbsolutePath();
        // Decodes the whole file into one bitmap without scaling it down.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        if (mImageListener != null) {
            mImageListener.setUseImage(path);
        }
    }

    public interface ImageListener {
        void setUseImage(String path);
    }
}
