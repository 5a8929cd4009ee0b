// Stands in for GalleryFinal's GalleryFinal: instead of a picker screen, openGalleryMuti takes the newest
// images in the device's MediaStore, up to the configured number, and hands their file paths to the callback.
package cn.finalteam.galleryfinal;

import android.database.Cursor;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The callback is called at once, on the calling thread, before openGalleryMuti returns, unlike
 * GalleryFinal, which opens its picker screen and reports the user's choice later.
 */
public class GalleryFinal {
    private static CoreConfig sCoreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        List<PhotoInfo> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor c = sCoreConfig.mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && photos.size() < config.mMaxSize && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    photos.add(new PhotoInfo(path));
                }
            }
        } catch (SecurityException e) {
            callback.onHanlderFailure(requestCode, "没有读取相册的权限");
            return;
        }
        if (photos.isEmpty()) {
            callback.onHanlderFailure(requestCode, "相册中没有图片");
        } else {
            callback.onHanlderSuccess(requestCode, photos);
        }
    }
}
