/*
 * Stand-in for the app's own backend (not the real service). A small HTTP server on 127.0.0.1
 * that answers the app's endpoints from a made-up data set (backend/data.json on the class path)
 * and from what the app sent before (users, codes, unlocks), kept in memory for the server's life.
 * The app reaches it through the api.base setting of the OkHttp layer (stubs/com/d/b).
 * Start: java backend.BackendServer [port] (0 picks a free one), or BackendServer.start(port) in-process.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    /** Answers one endpoint: returns a bean-shaped object (made JSON), or a String sent as is. */
    public interface Endpoint {
        Object answer(Req req) throws Exception;
    }

    private static BackendServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store;

    private BackendServer(int port) throws IOException {
        store = new Store(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        UserArea.register(this);
        ConfigArea.register(this);
        ExamArea.register(this);
        PaperArea.register(this);
        QuestionArea.register(this);
        AnalysisArea.register(this);
        WrongArea.register(this);
        ShopArea.register(this);
        MessageArea.register(this);
        CourseArea.register(this);
        LiveArea.register(this);
        http.start();
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
            log("listening on " + running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers an endpoint by path, and for .ashx files by its t action ("/app/user.ashx", "login"). */
    public void on(String path, String t, Endpoint endpoint) {
        routes.put(key(path, t), endpoint);
    }

    public void on(String path, Endpoint endpoint) {
        on(path, null, endpoint);
    }

    private static String key(String path, String t) {
        String p = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        return t == null ? p : p + "#" + t.toLowerCase(Locale.ROOT);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req req = new Req(ex, readAll(ex.getRequestBody()));
            String path = req.path;
            if (path.toLowerCase(Locale.ROOT).startsWith("/img/")) {
                out = placeholderPng(path);
                type = "image/png";
            } else if (path.toLowerCase(Locale.ROOT).startsWith("/files/")) {
                out = store.file(path.substring(7));
                type = "application/octet-stream";
            } else {
                Endpoint e = routes.get(key(path, req.has("t") ? req.p("t") : null));
                if (e == null) {
                    e = routes.get(key(path, null));
                }
                Object answer;
                if (e == null) {
                    status = 404;
                    answer = Store.fail("未知接口: " + path);
                } else {
                    answer = e.answer(req);
                }
                String text = answer instanceof String ? (String) answer : answer instanceof byte[] ? "" : gson.toJson(answer);
                if (answer instanceof String && text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                out = text.getBytes(StandardCharsets.UTF_8);
                if (answer instanceof byte[]) {
                    // A file's bytes, such as a lesson video the download stand-in fetches.
                    out = (byte[]) answer;
                    type = "application/octet-stream";
                }
                log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            }
        } catch (Exception e) {
            status = 500;
            out = gson.toJson(Store.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** A 64x64 PNG of one colour taken from the image's name: a plain placeholder image. */
    static byte[] placeholderPng(String name) throws IOException {
        int c = name.hashCode();
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (64 + (c & 0x7f));
                raw[row + 2 + x * 3] = (byte) (64 + ((c >> 8) & 0x7f));
                raw[row + 3 + x * 3] = (byte) (64 + ((c >> 16) & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = d.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(w);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, 4 + data.length);
        b.putInt((int) crc.getValue());
        png.write(b.array());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 0);
        start(port);
    }
}
