// Stands in for okhttpfinal's OkHttpFinalConfiguration: the app sets no options, so it carries none.
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}
