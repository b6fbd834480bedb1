// Stand-in for OkHttp 2.7.5 Request under its shrunk name com.d.b.al (not the real library): a thin
// layer over com.squareup.okhttp.Request. Its Builder is named both al.a and al.a_2; the builder
// applies the api.base setting (ApiBase) to every URL it is given.
package com.d.b;

import cn.miteren.utils.ApiBase;
import com.squareup.okhttp.Request;

public final class al {
    final Request real;

    al(Request real) {
        this.real = real;
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /** Request.Builder */
    public static class a {
        private final Request.Builder real = new Request.Builder();

        /** url(String), sent where ApiBase points */
        public a a(String url) {
            real.url(ApiBase.rewrite(url));
            String host = ApiBase.originalHost(url);
            if (host != null) {
                real.header(ApiBase.HEADER, host);
            }
            return this;
        }

        /** header(String, String) */
        public a a(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** addHeader(String, String) */
        public a b(String name, String value) {
            real.addHeader(name, value);
            return this;
        }

        /** post(RequestBody) */
        public a a(an body) {
            real.post(body.real);
            return this;
        }

        /** build() */
        public al d() {
            return new al(real.build());
        }
    }

    /** The same Request.Builder under its second name. */
    public static class a_2 extends a {
    }
}
