// Stand-in for OkHttp 2.7.5 OkHttpClient under its shrunk name com.d.b.ai (not the real library):
// a thin layer over com.squareup.okhttp.OkHttpClient.
package com.d.b;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class ai {
    private final OkHttpClient real = new OkHttpClient();

    /** setConnectTimeout(long, TimeUnit) */
    public void a(long timeout, TimeUnit unit) {
        real.setConnectTimeout(timeout, unit);
    }

    /** setReadTimeout(long, TimeUnit) */
    public void b(long timeout, TimeUnit unit) {
        real.setReadTimeout(timeout, unit);
    }

    /** setWriteTimeout(long, TimeUnit) */
    public void c(long timeout, TimeUnit unit) {
        real.setWriteTimeout(timeout, unit);
    }

    /** getConnectTimeout() */
    public int a() {
        return real.getConnectTimeout();
    }

    /** newCall(Request) */
    public j a(al request) {
        return new j(real.newCall(request.real));
    }
}
