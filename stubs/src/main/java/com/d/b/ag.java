// Stand-in for OkHttp 2.7.5 MediaType under its shrunk name com.d.b.ag (not the real library):
// a thin layer over com.squareup.okhttp.MediaType.
package com.d.b;

import com.squareup.okhttp.MediaType;

public final class ag {
    final MediaType real;

    ag(MediaType real) {
        this.real = real;
    }

    /** MediaType.parse */
    public static ag a(String type) {
        return new ag(MediaType.parse(type));
    }
}
