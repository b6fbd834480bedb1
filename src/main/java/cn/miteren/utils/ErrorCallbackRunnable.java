/*
 * Runnable that passes a failed request and its exception to a RequestManager.RequestCallback when
 * run, and does nothing if the callback is null.
 */
package cn.miteren.utils;

import com.squareup.okhttp.Request;

class ErrorCallbackRunnable implements Runnable {
    final RequestManager manager;
    final RequestManager.RequestCallback callback;
    final Request request;
    final Exception exception;

    ErrorCallbackRunnable(RequestManager manager, RequestManager.RequestCallback callback, Request request, Exception exception) {
        this.manager = manager;
        this.callback = callback;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFailure(request, exception);
        }
    }
}
