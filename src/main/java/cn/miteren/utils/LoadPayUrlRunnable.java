package cn.miteren.utils;

/**
 * Runs on the UI thread, because WebView methods must be called from the thread that created it.
 */
class LoadPayUrlRunnable implements Runnable {
    final AlipayTaskRunnable parent;
    final com.alipay.sdk.j.a_2 payResult;

    LoadPayUrlRunnable(AlipayTaskRunnable parent, com.alipay.sdk.j.a_2 payResult) {
        this.parent = parent;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        parent.webView.loadUrl(payResult.a());
    }
}
