/*
 * Calls the Alipay SDK's h5Pay with the pay info and, if the returned model has a non-empty return
 * URL, posts an AlipayResultRunnable to the owning activity's UI thread, which loads that URL in
 * the web view.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.webkit.WebView;

class AlipayPayRunnable implements Runnable {

    final String payInfo;
    final com.alipay.sdk.app.PayTask payTask;
    final android.webkit.WebView webView;
    final OrderBuyActivity.PayWebViewClient owner;

    AlipayPayRunnable(OrderBuyActivity.PayWebViewClient owner, String payInfo, com.alipay.sdk.app.PayTask payTask, WebView webView) {

        this.owner = owner;
        this.payInfo = payInfo;
        this.payTask = payTask;
        this.webView = webView;
    }

    @Override
    public void run() {
        System.out.println("payTask:::"+payInfo);
        final com.alipay.sdk.util.H5PayResultModel result= payTask.h5Pay(payInfo, true);
        // An empty or null return URL posts nothing, so the web view keeps its current page.
        if (!TextUtils.isEmpty(result.getReturnUrl())) {
            // 主线程更新页面
            owner.activity.runOnUiThread(new AlipayResultRunnable(this, result));
        }
    }
}
