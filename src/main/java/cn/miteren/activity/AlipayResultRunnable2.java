/*
 * Loads the return URL of a finished payment result into the WebView held by the
 * AlipayPayRunnable2 that created it; it runs only after being posted to the UI thread.
 */
package cn.miteren.activity;

class AlipayResultRunnable2 implements Runnable {
    private final AlipayPayRunnable2 task;
    private final com.alipay.sdk.util.H5PayResultModel result;

    AlipayResultRunnable2(AlipayPayRunnable2 alipayPayRunnable2, com.alipay.sdk.util.H5PayResultModel result) {
        this.task = alipayPayRunnable2;
        this.result = result;
    }

    @Override
    public void run() {
        this.task.webView.loadUrl(this.result.getReturnUrl());
    }
}
