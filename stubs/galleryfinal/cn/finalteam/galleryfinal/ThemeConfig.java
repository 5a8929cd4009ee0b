// Stands in for GalleryFinal's ThemeConfig. The picker here shows no screen of its own, so the colours
// are accepted and not used.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static class Builder {
        public Builder setTitleBarBgColor(int color) {
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            return this;
        }

        public Builder setFabNornalColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
