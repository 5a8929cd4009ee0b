// Stands in for okhttpfinal's BaseHttpRequestCallback: every method runs on the main thread; the body
// arrives as a String.
package cn.finalteam.okhttpfinal;

import okhttp3.Headers;
import okhttp3.Response;

public class BaseHttpRequestCallback {

    public void onStart() {
    }

    /** Upload progress in percent; only requests with a file report it. */
    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    public void onResponse(Response httpResponse, String response, Headers headers) {
        onResponse(response, headers);
    }

    public void onResponse(String response, Headers headers) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
