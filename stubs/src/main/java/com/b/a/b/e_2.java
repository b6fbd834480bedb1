// Stand-in for Universal Image Loader 1.9.5 ImageLoaderConfiguration under its shrunk name
// com.b.a.b.e (written e_2 here, as the code names it; not the real library). The default
// configuration it makes downloads through the api.base setting (cn.miteren.utils.ApiBase).
package com.b.a.b;

import android.content.Context;

import cn.miteren.utils.ApiBase;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class e_2 {
    final ImageLoaderConfiguration real;

    private e_2(ImageLoaderConfiguration real) {
        this.real = real;
    }

    /** createDefault(Context) */
    public static e_2 a(Context context) {
        return new e_2(new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        HttpURLConnection conn = super.createConnection(ApiBase.rewrite(url), extra);
                        String host = ApiBase.originalHost(url);
                        if (host != null) {
                            conn.setRequestProperty(ApiBase.HEADER, host);
                        }
                        return conn;
                    }
                }).build());
    }
}
