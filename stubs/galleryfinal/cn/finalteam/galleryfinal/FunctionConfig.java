// Stands in for GalleryFinal's FunctionConfig: only the largest number of images to pick takes effect;
// there is no camera, edit, crop or preview screen here.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final int mMaxSize;

    FunctionConfig(int maxSize) {
        mMaxSize = maxSize;
    }

    public static class Builder {
        private int mMaxSize = 9;

        public Builder setMutiSelectMaxSize(int maxSize) {
            mMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(mMaxSize);
        }
    }
}
