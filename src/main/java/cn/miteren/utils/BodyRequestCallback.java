/*
 * OkHttp callback used by HttpRequest.doPost that turns each outcome into a Message on the
 * request's handler, with what set to the request's flag and obj set to either the response text
 * or "error arg1:" followed by the exception.
 */
package cn.miteren.utils;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class BodyRequestCallback implements Callback {
    final HttpRequest httpRequest;

    BodyRequestCallback(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // This runs on OkHttp's worker thread; sending through the handler moves the result onto
        // the handler's own thread.
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, "error arg1:"
                + e));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // HTTP error statuses arrive here too, so obj holds the body text whatever the status
        // code.
        httpRequest.handler.sendMessage(Message.obtain(httpRequest.handler, httpRequest.what, response.body()
                .string()));
    }
}
