// Stand-in for xUtils' HttpUtils as bundled with the LeCloud SDK (not the real library): download
// fetches a URL into a file on a background thread, through the api.base setting
// (cn.miteren.utils.ApiBase), and reports progress, success or failure on the main thread.
package com.lecloud.xutils.http;

import android.os.Handler;
import android.os.Looper;

import cn.miteren.utils.ApiBase;
import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpUtils {
    private static final long PROGRESS_INTERVAL_NS = 300_000_000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * This stub returns nothing, unlike xUtils, whose download returns an HttpHandler that the
     * caller can use to cancel the transfer.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = ApiBase.open(url);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                final long total = conn.getContentLength();
                final File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long done = 0;
                long lastReport = System.nanoTime() - PROGRESS_INTERVAL_NS;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        long now = System.nanoTime();
                        if (total > 0 && (now - lastReport >= PROGRESS_INTERVAL_NS || done == total)) {
                            lastReport = now;
                            final long current = done;
                            mainHandler.post(() -> callBack.onLoading(total, current, false));
                        }
                    }
                }
                mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (final HttpException e) {
                mainHandler.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (final Exception e) {
                mainHandler.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
            }
        }).start();
    }
}
