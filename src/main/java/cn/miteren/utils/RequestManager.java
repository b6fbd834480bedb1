package cn.miteren.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * OkHttp helper behind JsonResponseCallback, FileDownloadCallback and ImageLoadCallback2: results,
 * failures and error images are handed to the main thread through handler.
 */
public class RequestManager {

    /**
     * A single Gson serves all callbacks of this manager.
     */
    final Gson gson = new Gson();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    {
        // Runs at construction, so every call made through this client goes through
        // ApiBase.INTERCEPTOR.
        client.interceptors().add(ApiBase.INTERCEPTOR);
    }

    /**
     * Receives a request's result on the main thread. responseType is the type argument of the
     * subclass: String gets the body text, any other type the body parsed by Gson.
     */
    public abstract static class RequestCallback<T> {
        Type responseType;

        public RequestCallback() {
            // new RequestCallback<Foo>() {} gives Foo. A raw subclass has no type argument and
            // gets String.
            Type superclass = getClass().getGenericSuperclass();
            responseType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onSuccess(T result);

        public abstract void onFailure(Request request, Exception e);
    }

    static void notifySuccess(RequestManager manager, Object result, RequestCallback callback) {
        // Posted to the main looper, so callbacks run on the main thread in the order they were
        // posted.
        manager.handler.post(new SuccessCallbackRunnable(manager, callback, result));
    }

    static void notifyFailure(RequestManager manager, Request request, Exception e, RequestCallback callback) {
        manager.handler.post(new ErrorCallbackRunnable(manager, callback, request, e));
    }

    static void showErrorImage(RequestManager manager, ImageView imageView, int resId) {
        manager.handler.post(new SetImageResRunnable(manager, imageView, resId));
    }

    /**
     * Fetches url on the calling thread, so it must not be called on the main thread.
     */
    static Response downloadResponse(RequestManager manager, String url) throws IOException {
        // The request still passes the interceptor, so the URL is rewritten when api.base is set.
        Request request = new Request.Builder().url(url).header("User-Agent", "android-zhuntiku").build();
        // The call is synchronous, and the caller must close the response body.
        return manager.client.newCall(request).execute();
    }

    /**
     * File name as stored on disk: URL-encoded, so names taken from URLs are safe as file names.
     */
    String encodeFileName(String fileName) {
        try {
            // UTF-8 is always supported, so the fallback is not expected. "a/b c" becomes
            // "a%2Fb+c".
            return URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return fileName;
        }
    }
}
