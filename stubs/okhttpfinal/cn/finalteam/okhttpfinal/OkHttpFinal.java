// Stands in for okhttpfinal's OkHttpFinal: holds the one OkHttpClient all requests share.
package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal sInstance = new OkHttpFinal();
    private OkHttpClient mClient;

    public static OkHttpFinal getInstance() {
        return sInstance;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        mClient = new OkHttpClient();
    }

    synchronized OkHttpClient getClient() {
        if (mClient == null) {
            init(null);
        }
        return mClient;
    }
}
