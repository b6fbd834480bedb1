// Stand-in for OkHttp 2.7.5 FormEncodingBuilder under its shrunk name com.d.b.z (not the real
// library): a thin layer over com.squareup.okhttp.FormEncodingBuilder.
package com.d.b;

import com.squareup.okhttp.FormEncodingBuilder;

public class z {
    private final FormEncodingBuilder real = new FormEncodingBuilder();

    /** add(String, String) */
    public z a(String name, String value) {
        real.add(name, value);
        return this;
    }

    /** build() */
    public an a() {
        return new an(real.build());
    }
}
