package cn.miteren.utils;

import android.os.Message;

import java.io.IOException;

/**
 * Same message contract as FormRequestCallback: body text on success, "error arg1:" plus the
 * exception on failure.
 */
class BodyRequestCallback implements com.d.b.l {
    final HttpRequest httpRequest;

    BodyRequestCallback(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    @Override
    public void a(com.d.b.al request, IOException e) {
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, "error arg1:"
                + e));
    }

    @Override
    public void a(com.d.b.ar response) throws IOException {
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, response.h()
                .g()));
    }
}
