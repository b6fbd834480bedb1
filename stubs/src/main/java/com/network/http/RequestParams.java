// Stand-in for the form builder com.network.http.RequestParams (not the original class): OkHttp 2.7.5
// FormEncodingBuilder under another name, a thin layer over the real FormEncodingBuilder.
package com.network.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class RequestParams {
    private final FormEncodingBuilder real = new FormEncodingBuilder();

    /** FormEncodingBuilder.add(String, String) */
    public RequestParams add(String name, String value) {
        real.add(name, value);
        return this;
    }

    /** FormEncodingBuilder.build() */
    public RequestBody build() {
        return real.build();
    }
}
