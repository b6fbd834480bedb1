// Stand-in for OkHttp 2.7.5 ResponseBody under its shrunk name com.d.b.at (not the real library):
// a thin layer over com.squareup.okhttp.ResponseBody.
package com.d.b;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class at {
    final ResponseBody real;

    at(ResponseBody real) {
        this.real = real;
    }

    /** byteStream() */
    public InputStream d() throws IOException {
        return real.byteStream();
    }

    /** string() */
    public String g() throws IOException {
        return real.string();
    }
}
