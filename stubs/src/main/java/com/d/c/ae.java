// Stand-in for Picasso 2.5.2 Picasso under its shrunk name com.d.c.ae (not the real library): a
// thin layer over one com.squareup.picasso.Picasso whose downloader applies the api.base setting
// (cn.miteren.utils.ApiBase) to every image URL.
package com.d.c;

import android.content.Context;
import android.net.Uri;

import cn.miteren.utils.ApiBase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ae {
    private static ae instance;
    private final Picasso real;

    private ae(Picasso real) {
        this.real = real;
    }

    /** Picasso.with(Context) */
    public static synchronized ae a(Context context) {
        if (instance == null) {
            instance = new ae(new Picasso.Builder(context)
                    .downloader(new UrlConnectionDownloader(context) {
                        @Override
                        protected HttpURLConnection openConnection(Uri uri) throws IOException {
                            String url = uri.toString();
                            HttpURLConnection conn = super.openConnection(Uri.parse(ApiBase.rewrite(url)));
                            String host = ApiBase.originalHost(url);
                            if (host != null) {
                                conn.setRequestProperty(ApiBase.HEADER, host);
                            }
                            return conn;
                        }
                    }).build());
        }
        return instance;
    }

    /** load(String) */
    public an a(String path) {
        return new an(real.load(path));
    }
}
