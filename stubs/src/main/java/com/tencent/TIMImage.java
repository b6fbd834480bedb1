// Stand-in for the Tencent IM SDK's TIMImage (not the real SDK): one size of an image, whose bytes
// getImage fetches from its URL (through the api.base setting) on a background thread.
package com.tencent;

import cn.miteren.utils.ApiBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String url;
    private final long size;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String uuid, String url, long size, long width, long height) {
        this.type = type;
        this.uuid = uuid;
        this.url = url;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public void getImage(final TIMValueCallBack<byte[]> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = ApiBase.open(url);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    final int code = conn.getResponseCode();
                    TIMManager.post(() -> callBack.onError(code, "image download failed"));
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                final byte[] data = out.toByteArray();
                TIMManager.post(() -> callBack.onSuccess(data));
            } catch (final Exception e) {
                TIMManager.post(() -> callBack.onError(-1, e.toString()));
            }
        }).start();
    }
}
