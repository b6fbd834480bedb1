/*
 * OkHttp callback for RequestManager that reads the body as text. It hands the caller's
 * RequestCallback either that text or an object that Gson parses into callback.responseType. Read
 * errors and JSON parse errors both become failures through RequestManager.notifyFailure, reported
 * against the response's request.
 */
package cn.miteren.utils;

import com.google.gson.JsonParseException;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class JsonResponseCallback implements Callback {

    final RequestManager manager;
    final RequestManager.RequestCallback callback;

    JsonResponseCallback(RequestManager manager, RequestManager.RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        RequestManager.notifyFailure(manager, request, e, callback);
    }

    @Override
    public void onResponse(Response response) {
        try {
            String body = response.body().string();
            // This is an identity check on the class: String.class skips Gson so the raw body is
            // delivered unchanged, while any other type, including Object, is parsed.
            if (callback.responseType == String.class) {
                RequestManager.notifySuccess(manager, body, callback);
            } else {
                // A body that is not valid JSON for responseType throws JsonParseException or its
                // subclass JsonSyntaxException, which the catch below handles.
                Object result = manager.gson.fromJson(body, callback.responseType);
                RequestManager.notifySuccess(manager, result, callback);
            }
        } catch (IOException e) {
            RequestManager.notifyFailure(manager, response.request(), e, callback);
        } catch (JsonParseException e) {
            RequestManager.notifyFailure(manager, response.request(), e, callback);
        }
    }


}
