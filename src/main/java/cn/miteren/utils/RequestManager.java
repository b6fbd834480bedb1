package cn.miteren.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;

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

    final Gson gson = new Gson();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final com.d.b.ai client = new com.d.b.ai();

    /**
     * Receives a request's result on the main thread. responseType is the type argument of the
     * subclass: String gets the body text, any other type the body parsed by Gson.
     */
    public abstract static class RequestCallback<T> {
        Type responseType;

        public RequestCallback() {
            Type superclass = getClass().getGenericSuperclass();
            responseType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onSuccess(T result);

        public abstract void onFailure(com.d.b.al request, Exception e);
    }

    static void notifySuccess(RequestManager manager, Object result, RequestCallback callback) {
        manager.handler.post(new SuccessCallbackRunnable(manager, callback, result));
    }

    static void notifyFailure(RequestManager manager, com.d.b.al request, Exception e, RequestCallback callback) {
        manager.handler.post(new ErrorCallbackRunnable(manager, callback, request, e));
    }

    static void showErrorImage(RequestManager manager, ImageView imageView, int resId) {
        manager.handler.post(new SetImageResRunnable(manager, imageView, resId));
    }

    /**
     * Fetches url on the calling thread, so it must not be called on the main thread.
     */
    static com.d.b.ar downloadResponse(RequestManager manager, String url) throws IOException {
        com.d.b.al request = new com.d.b.al.a().a(url).a("User-Agent", "android-zhuntiku").d();
        return manager.client.a(request).a();
    }

    /**
     * File name as stored on disk: URL-encoded, so names taken from URLs are safe as file names.
     */
    String encodeFileName(String fileName) {
        try {
            return URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return fileName;
        }
    }
}
