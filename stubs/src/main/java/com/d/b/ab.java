// Stand-in for OkHttp 2.7.5 Headers under its shrunk name com.d.b.ab (not the real library):
// a thin layer over com.squareup.okhttp.Headers.
package com.d.b;

import com.squareup.okhttp.Headers;

public final class ab {
    final Headers real;

    ab(Headers real) {
        this.real = real;
    }

    /** Headers.of(String...) */
    public static ab a(String... namesAndValues) {
        return new ab(Headers.of(namesAndValues));
    }
}
