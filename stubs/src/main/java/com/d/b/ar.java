// Stand-in for OkHttp 2.7.5 Response under its shrunk name com.d.b.ar (not the real library): a
// thin layer over com.squareup.okhttp.Response.
package com.d.b;

import com.squareup.okhttp.Response;

public final class ar {
    final Response real;

    ar(Response real) {
        this.real = real;
    }

    /** request() */
    public al a() {
        return new al(real.request());
    }

    /** body() */
    public at h() {
        return new at(real.body());
    }
}
