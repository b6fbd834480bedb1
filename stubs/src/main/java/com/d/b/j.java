// Stand-in for OkHttp 2.7.5 Call under its shrunk name com.d.b.j (not the real library): a thin
// layer over com.squareup.okhttp.Call.
package com.d.b;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class j {
    private final Call real;

    j(Call real) {
        this.real = real;
    }

    /** execute() */
    public ar a() throws IOException {
        return new ar(real.execute());
    }

    /** enqueue(Callback) */
    public void a(final l callback) {
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.a(new al(request), e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.a(new ar(response));
            }
        });
    }
}
