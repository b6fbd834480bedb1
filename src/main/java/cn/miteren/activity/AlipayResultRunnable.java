/*
 * Loads the payment result's return URL into the web view held by the AlipayPayRunnable that
 * created it; it is posted to the UI thread because WebView calls belong there.
 */
package cn.miteren.activity;

class AlipayResultRunnable implements Runnable {

    final com.alipay.sdk.util.H5PayResultModel payResult;
    final AlipayPayRunnable parent;

    AlipayResultRunnable(AlipayPayRunnable parent, com.alipay.sdk.util.H5PayResultModel payResult) {

        this.parent = parent;
        this.payResult = payResult;
    }

    @Override
    public void run() {

        parent.webView.loadUrl(payResult.getReturnUrl());
    }
}
