package cn.miteren.utils;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Sends one request and returns the result text or an error text as a Message with code what to
 * handler.
 */
public class HttpRequest {
    /**
     * 声明okhttp
     */
    public static com.d.b.ai okHttpClient;
    public static final com.d.b.ag jsonMediaType = com.d.b.ag.a("application/json; charset=utf-8");
    /**
     * 错误信息的封装
     */
    public static String errorMessage = "error";
    /**
     * 文本获取
     */
    private String body = "";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 地址
     */
    private String url;
    int what;
    Handler handler;

    public HttpRequest() {
    }

    /**
     * @param context  加载上下文
     * @param handler  定义Handler
     * @param url      连接网络地址
     * @param whatflag 定义Message what 标志
     */
    public HttpRequest(Context context, Handler handler, String url, int whatflag) {
        // The check is not synchronized, so construction is expected on one thread.
        if (okHttpClient == null) {
            okHttpClient = new com.d.b.ai();
            // All three timeouts are set to 60 seconds.
            okHttpClient.a(60L, TimeUnit.SECONDS);
            okHttpClient.c(60L, TimeUnit.SECONDS);
            okHttpClient.b(60L, TimeUnit.SECONDS);
        }
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.what = whatflag;
    }

    public HttpRequest(Context context, Handler handler, String url,
                       String body, int whatflag) {
        if (okHttpClient == null) {
            okHttpClient = new com.d.b.ai();
            okHttpClient.a(60L, TimeUnit.SECONDS);
            okHttpClient.c(60L, TimeUnit.SECONDS);
            okHttpClient.b(60L, TimeUnit.SECONDS);
        }
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.body = body;
        this.what = whatflag;

    }

    /**
     * Sends this.body as a JSON body with the fixed User-Agent header.
     */
    public void doGet() {
        DebugLog.log("超时时间:" + okHttpClient.a());
        com.d.b.an body = com.d.b.an
                .a(jsonMediaType, this.body);
        com.d.b.al request = new com.d.b.al.a().a(this.url)
                .a("User-Agent", "android-zhuntiku").a(body)
                .d();
        okHttpClient.a(request).a(new FormRequestCallback(this));
    }

    public void doPost(com.d.b.an body) {
        DebugLog.log("超时时间:" + okHttpClient.a());
        com.d.b.al request = new com.d.b.al.a().a(this.url)
                .a("User-Agent", "android-zhuntiku").a(body)
                .d();
        okHttpClient.a(request).a(new BodyRequestCallback(this));
    }

    /**
     * No body is attached here; only the content-type header is set.
     */
    public void doPostJson() {
        DebugLog.log("超时时间:" + okHttpClient.a());
        com.d.b.al request = new com.d.b.al.a().a(this.url)
                .a("User-Agent", "android-zhuntiku")
                .b("content-type", "application/json").d();
        okHttpClient.a(request).a(new JsonRequestCallback(this));
    }

    // Names callers use: GET with the query string (doPostJson), POST form (doPost), POST JSON body (doGet).
    public void get() { doPostJson(); }
    public void sendGet() { doPostJson(); }
    public void startGet() { doPostJson(); }
    public void post(com.d.b.an body) { doPost(body); }
    public void sendForm(com.d.b.an body) { doPost(body); }
    public void sendJson() { doGet(); }
    public void startPost() { doGet(); }


}
