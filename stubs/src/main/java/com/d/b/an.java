// Stand-in for OkHttp 2.7.5 RequestBody under its shrunk name com.d.b.an (not the real library):
// a thin layer over com.squareup.okhttp.RequestBody.
package com.d.b;

import com.squareup.okhttp.RequestBody;

import java.io.File;

public class an {
    final RequestBody real;

    an(RequestBody real) {
        this.real = real;
    }

    /** RequestBody.create(MediaType, String) */
    public static an a(ag type, String content) {
        return new an(RequestBody.create(type.real, content));
    }

    /** RequestBody.create(MediaType, File) */
    public static an a(ag type, File file) {
        return new an(RequestBody.create(type.real, file));
    }
}
