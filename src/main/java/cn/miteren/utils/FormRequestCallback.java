package cn.miteren.utils;

import android.os.Message;

import java.io.IOException;

/**
 * Sends the body text on success, or "error arg1:" followed by the exception on failure, using the
 * same what code.
 */
class FormRequestCallback implements com.d.b.l {
    final HttpRequest httpRequest;

    FormRequestCallback(HttpRequest httpRequest) {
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
