/*
 * Sends one HTTP call per instance through a single static OkHttpClient and hands the result to an
 * Android Handler. The constructors store the URL, the Handler, a message flag and optionally a
 * text body, and they create the shared client on first use. One of the do methods then enqueues
 * the call. The matching callback class posts a Message whose what is the flag and whose obj is
 * either the response text or an error string. Every call carries the same User-Agent header.
 */
package cn.miteren.utils;

import android.content.Context;
import android.os.Handler;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

public class HttpRequest {
    /**
     * 声明okhttp
     */
    public static OkHttpClient okHttpClient;
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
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
    /**
     * Message.what that the callbacks use to tag the results of this request.
     */
    int what;
    /**
     * Handler that receives the result Message; the callback classes read this field directly.
     */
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
        // One-time setup: the client gets ApiBase.INTERCEPTOR and 60-second connect, write and
        // read timeouts, and later instances reuse it unchanged.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.interceptors().add(ApiBase.INTERCEPTOR);
            okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        }
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.what = whatflag;
    }

    public HttpRequest(Context context, Handler handler, String url,
                       String body, int whatflag) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.interceptors().add(ApiBase.INTERCEPTOR);
            okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        }
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.body = body;
        this.what = whatflag;

    }

    /**
     * Sends the text stored by the five-argument constructor, labelled as UTF-8 JSON; results go
     * through FormRequestCallback.
     */
    public void doGet() {
        DebugLog.log("超时时间:" + okHttpClient.getConnectTimeout());
        RequestBody body = RequestBody
                .create(jsonMediaType, this.body);
        Request request = new Request.Builder().url(this.url)
                .header("User-Agent", "android-zhuntiku").post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new FormRequestCallback(this));
    }

    /**
     * Posts the caller-built RequestBody as it is, so that body's own media type applies; results
     * go through BodyRequestCallback.
     */
    public void doPost(RequestBody body) {
        DebugLog.log("超时时间:" + okHttpClient.getConnectTimeout());
        Request request = new Request.Builder().url(this.url)
                .header("User-Agent", "android-zhuntiku").post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new BodyRequestCallback(this));
    }

    /**
     * No method is set on the builder, so OkHttp issues a GET; the content-type header is still
     * sent, and results go through JsonRequestCallback.
     */
    public void doPostJson() {
        DebugLog.log("超时时间:" + okHttpClient.getConnectTimeout());
        Request request = new Request.Builder().url(this.url)
                .header("User-Agent", "android-zhuntiku")
                .addHeader("content-type", "application/json").build();
        okHttpClient.newCall(request).enqueue(new JsonRequestCallback(this));
    }

    // Names callers use: GET with the query string (doPostJson), POST form (doPost), POST JSON body (doGet).
    public void get() { doPostJson(); }
    public void sendGet() { doPostJson(); }
    public void startGet() { doPostJson(); }
    public void post(RequestBody body) { doPost(body); }
    public void sendForm(RequestBody body) { doPost(body); }
    public void sendJson() { doGet(); }
    public void startPost() { doGet(); }


}
