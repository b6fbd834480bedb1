// Stand-in for the form builder com.http.request.RequestParams (not the original class): OkHttp 2.7.5
// FormEncodingBuilder under another name, a thin layer over com.d.b.z.
package com.http.request;

import com.d.b.an;
import com.d.b.z;

public class RequestParams extends z {
    /** FormEncodingBuilder.add(String, String) */
    public RequestParams add(String name, String value) {
        a(name, value);
        return this;
    }

    /** FormEncodingBuilder.build() */
    public an build() {
        return a();
    }
}
