/*
 * Runs the blocking Alipay H5 pay call off the main thread with the stored pay info. If the result
 * has a non-empty return URL, it posts a LoadPayUrlRunnable to the UI thread so the held WebView
 * loads that URL.
 */
package cn.miteren.utils;

import android.text.TextUtils;
import android.webkit.WebView;

/**
* 在子线程中处理支付宝支付链接，得到的地址非空时回到主线程由WebView加载
**/
class AlipayTaskRunnable implements Runnable {
    final PurchaseManager.AlipayWebViewClient host;
    final String payInfo;
    final com.alipay.sdk.app.PayTask payTask;
    final WebView webView;

    AlipayTaskRunnable(PurchaseManager.AlipayWebViewClient host, String payInfo, com.alipay.sdk.app.PayTask payTask, WebView webView) {
        this.host = host;
        this.payInfo = payInfo;
        this.payTask = payTask;
        this.webView = webView;
    }

    @Override
    public void run() {
        System.out.println("payTask:::" + payInfo);
        com.alipay.sdk.util.H5PayResultModel payResult = payTask.h5Pay(payInfo, true);
        // An empty or null return URL posts nothing, so the WebView keeps its current page.
        if (!TextUtils.isEmpty(payResult.getReturnUrl())) {
            host.purchaseManager.activity.runOnUiThread(new LoadPayUrlRunnable(this, payResult));
        }
    }
}
