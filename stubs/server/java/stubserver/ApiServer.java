// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which can't be had. Written from the app's callers: the
 * requests its screens send and the beans they parse.
 * <p>
 * A JDK HttpServer on 127.0.0.1. The app reaches it through the JVM proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port), so requests come with absolute URIs and many
 * hosts: it answers by path only, by the part after "/api/" (e.g. "User/login"). Params come from
 * the query, a urlencoded body or a multipart body (uploaded files in {@link Req#mFiles}). A GET for
 * an image path answers with the uploaded bytes, else a small solid-colour PNG.
 * <p>
 * Data: {@link Store}, in memory, a fresh copy of stubserver/seed.json at each start. The seeded
 * accounts are listed in seed.json under "_accounts".
 * <p>
 * Paths: each area class registers its own with {@link #on}; a new area adds one register() call
 * to the static block below (or calls {@link #on} itself before start).
 */
public class ApiServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (HTML pages for WebViews, PDF). */
    public static class Raw {
        final String mType;
        final byte[] mBody;

        public Raw(String type, byte[] body) {
            mType = type;
            mBody = body;
        }
    }

    public static Raw html(String title, String body) {
        String s = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    static {
        Accounts.register();
        Home.register();
        Study.register();
        Exams.register();
        Forum.register();
        Center.register();
    }

    private final HttpServer mServer;
    private final ExecutorService mPool;
    public final Store mStore = new Store();
    private final Map<String, byte[]> mPngs = new HashMap<>();

    private ApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mPool);
        mServer.createContext("/", this::serve);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.mServer.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        mServer.stop(0);
        mPool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "18089"));
        start(port);
        System.out.println("API stand-in on 127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path == null) path = "/";
        path = path.replaceAll("/{2,}", "/");
        String type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            int api = path.indexOf("/api/");
            Handler h = api >= 0 ? ROUTES.get(path.substring(api + 5)) : null;
            if (h != null) {
                Req r = new Req(ex, path, mStore);
                Object res;
                synchronized (mStore) {
                    res = h.handle(r);
                }
                if (res instanceof Raw) {
                    type = ((Raw) res).mType;
                    out = ((Raw) res).mBody;
                } else {
                    out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.toLowerCase().endsWith(".pdf")) {
                type = "application/pdf";
                out = pdf(path);
            } else if (isImage(path)) {
                type = "image/png";
                synchronized (mStore) {
                    out = mStore.mUploads.get(path);
                }
                if (out == null) out = png(path);
                else if (!path.endsWith(".png")) type = path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            } else {
                status = 404;
                out = GSON.toJson(Store.err(404, "没有这个接口: " + path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(Store.err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static boolean isImage(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".mp4")) return false;
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.startsWith("/uploads/") || p.startsWith("/public/");
    }

    private synchronized byte[] png(String path) throws IOException {
        byte[] b = mPngs.get(path);
        if (b == null) {
            int h = path.hashCode();
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            mPngs.put(path, b = bo.toByteArray());
        }
        return b;
    }

    /** A one-page PDF that shows the file name (for the image-text PDF links). */
    static byte[] pdf(String path) {
        String text = path.replaceAll("[^A-Za-z0-9./_-]", "");
        String stream = "BT /F1 18 Tf 40 700 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One request: its params (query + urlencoded or multipart body) and uploaded files. */
    public static class Req {
        public final String mPath;
        public final String mMethod;
        public final Store st;
        public final Map<String, String> mParams = new HashMap<>();
        public final Map<String, byte[]> mFiles = new HashMap<>();
        public final Map<String, String> mFileNames = new HashMap<>();

        Req(HttpExchange ex, String path, Store store) throws IOException {
            mPath = path;
            mMethod = ex.getRequestMethod();
            st = store;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length == 0) return;
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, ct);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            return bo.toByteArray();
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                mParams.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String ct) {
            int bi = ct.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 maps bytes 1:1, so the split keeps binary parts intact.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int he = part.indexOf("\r\n\r\n");
                if (he < 0) continue;
                String head = part.substring(0, he);
                String val = part.substring(he + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                String name = attr(head, "name");
                if (name == null) continue;
                String file = attr(head, "filename");
                byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) {
                    mFiles.put(name, bytes);
                    mFileNames.put(name, file);
                } else {
                    mParams.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        public String s(String k) {
            return mParams.get(k);
        }

        public String s(String k, String def) {
            String v = mParams.get(k);
            return v == null ? def : v.trim();
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(mParams.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** Page number, from "p" or "P", 1-based (0 or less counts as 1). */
        public int page() {
            return Math.max(1, i("p", i("P", 1)));
        }

        /** Page size, from "num" or "pageNum" (the app sends the size under both names). */
        public int size() {
            int n = i("num", i("pageNum", 10));
            return n > 0 ? n : 10;
        }

        /** The caller's id, from "UserID" or "user_id". */
        public int uid() {
            return i("UserID", i("user_id", 0));
        }
    }
}
