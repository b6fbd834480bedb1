/*
 * OkHttp callback used by HttpRequest.doGet, which posts a JSON body. It sends a Message to the
 * request's handler tagged with the request's what flag, carrying either the body text or "error
 * arg1:" followed by the exception.
 */
package cn.miteren.utils;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class FormRequestCallback implements Callback {
    final HttpRequest httpRequest;

    FormRequestCallback(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The whole body is read as a string on OkHttp's thread, and the handler then delivers it
        // on its own thread; non-2xx responses also come through here.
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, response.body()
                .string()));
    }

    @Override
    public void onFailure(Request request, IOException e) {
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, "error arg1:"
                + e));
    }
}
