// Stands in for okhttpfinal's HttpRequest: GET puts the params in the query string, POST sends a form
// (multipart when a file was added), download streams into a file. okhttp runs each call on its own
// thread; every callback is posted to the main thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpRequest {
    /** Error code passed to onFailure when no HTTP answer came back. */
    private static final int ERROR_NETWORK = -1;

    public static void get(String url, RequestParams params) {
        get(url, params, new BaseHttpRequestCallback());
    }

    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        StringBuilder sb = new StringBuilder(url);
        for (String[] p : params.mParams) {
            char last = sb.charAt(sb.length() - 1);
            sb.append(sb.indexOf("?") < 0 ? "?" : last == '?' || last == '&' ? "" : "&");
            sb.append(encode(p[0])).append('=').append(encode(p[1]));
        }
        send(new Request.Builder().url(sb.toString()).build(), callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        RequestBody body;
        if (params.mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params.mParams) {
                form.add(p[0], p[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params.mParams) {
                multi.addFormDataPart(p[0], p[1]);
            }
            for (Map.Entry<String, File> f : params.mFiles.entrySet()) {
                multi.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.getValue()));
            }
            body = withProgress(multi.build(), callback);
        }
        send(new Request.Builder().url(url).post(body).build(), callback);
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        callback.onStart();
        final long start = System.currentTimeMillis();
        OkHttpFinal.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = target.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last) {
                                last = percent;
                                final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                                runOnMain(() -> callback.onProgress(percent, speed));
                            }
                        }
                    }
                    runOnMain(callback::onDone);
                } catch (IOException e) {
                    runOnMain(callback::onFailure);
                }
            }
        });
    }

    private static void send(Request request, final BaseHttpRequestCallback callback) {
        callback.onStart();
        OkHttpFinal.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(() -> callback.onFailure(ERROR_NETWORK, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try (ResponseBody body = response.body()) {
                    final String text = body.string();
                    runOnMain(() -> {
                        if (response.isSuccessful()) {
                            callback.onResponse(response, text, response.headers());
                        } else {
                            callback.onFailure(response.code(), response.message());
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /** Reports upload progress (percent, bytes per second) while the body is written. */
    private static RequestBody withProgress(final RequestBody body, final BaseHttpRequestCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = System.currentTimeMillis();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long mWritten;
                    int mLast = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        mWritten += byteCount;
                        final int percent = total > 0 ? (int) (mWritten * 100 / total) : 0;
                        if (percent != mLast) {
                            mLast = percent;
                            final long speed = mWritten * 1000 / Math.max(1, System.currentTimeMillis() - start);
                            final boolean done = mWritten == total;
                            runOnMain(() -> callback.onProgress(percent, speed, done));
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
