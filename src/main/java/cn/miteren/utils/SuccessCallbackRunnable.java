/*
 * Runnable that hands a request's result object to RequestManager.RequestCallback.onSuccess when
 * run, and skips delivery if the callback is null.
 */
package cn.miteren.utils;

class SuccessCallbackRunnable implements Runnable {
    final RequestManager manager;
    final RequestManager.RequestCallback callback;
    final Object result;

    SuccessCallbackRunnable(RequestManager manager, RequestManager.RequestCallback callback, Object result) {
        this.manager = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
