package cn.miteren.utils;

import android.os.Message;

import java.io.IOException;

/**
 * Same message contract as the other request callbacks: body text or "error arg1:" text under
 * what.
 */
class JsonRequestCallback implements com.d.b.l {
    final HttpRequest httpRequest;

    JsonRequestCallback(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    @Override
    public void a(com.d.b.ar response) throws IOException {
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, response.h()
                .g()));
    }

    @Override
    public void a(com.d.b.al request, IOException e) {
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, "error arg1:"
                + e));
    }
}
