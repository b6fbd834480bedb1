package cn.miteren.activity;

/**
 * Loads the Alipay result URL into the WebView on the UI thread.
 */
class AlipayResultRunnable implements Runnable {

    final com.alipay.sdk.j.a_2 payResult;
    final AlipayPayRunnable parent;

    AlipayResultRunnable(AlipayPayRunnable parent, com.alipay.sdk.j.a_2 payResult) {

        this.parent = parent;
        this.payResult = payResult;
    }

    @Override
    public void run() {

        parent.webView.loadUrl(payResult.a());
    }
}
