/*
 * Loads the Alipay result's return URL into the WebView held by the parent task; it is posted to
 * the UI thread so the WebView is used there.
 */
package cn.miteren.utils;

class LoadPayUrlRunnable implements Runnable {
    final AlipayTaskRunnable parent;
    final com.alipay.sdk.util.H5PayResultModel payResult;

    LoadPayUrlRunnable(AlipayTaskRunnable parent, com.alipay.sdk.util.H5PayResultModel payResult) {
        this.parent = parent;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        parent.webView.loadUrl(payResult.getReturnUrl());
    }
}
