// Stands in for GalleryFinal's CoreConfig: keeps the context the picker reads the device's images with.
// The folders are for camera and edit screens, which this picker does not have.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class CoreConfig {
    final Context mContext;

    CoreConfig(Context context) {
        mContext = context;
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            mContext = context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            return this;
        }

        public Builder setEditPhotoCacheFolder(File folder) {
            return this;
        }

        public Builder setTakePhotoFolder(File folder) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(mContext);
        }
    }
}
