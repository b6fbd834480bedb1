// Stand-in for OkHttp 2.7.5 MultipartBuilder under its shrunk name com.d.b.ah (not the real
// library): a thin layer over com.squareup.okhttp.MultipartBuilder.
package com.d.b;

import com.squareup.okhttp.MultipartBuilder;

public final class ah {
    /** MultipartBuilder.FORM */
    public static final ag e = new ag(MultipartBuilder.FORM);

    private final MultipartBuilder real = new MultipartBuilder();

    /** type(MediaType) */
    public ah a(ag type) {
        real.type(type.real);
        return this;
    }

    /** addFormDataPart(String, String) */
    public ah a(String name, String value) {
        real.addFormDataPart(name, value);
        return this;
    }

    /** addPart(Headers, RequestBody) */
    public ah a(ab headers, an body) {
        real.addPart(headers.real, body.real);
        return this;
    }

    /** build() */
    public an a() {
        return new an(real.build());
    }
}
