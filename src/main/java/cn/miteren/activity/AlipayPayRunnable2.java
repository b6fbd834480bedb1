/*
 * Runs a payment order through the payment SDK's h5Pay. When the result carries a return URL, it
 * posts an AlipayResultRunnable2 to the activity's UI thread, which loads that URL into the
 * WebView. The fields are set once in the constructor and are read later by that follow-up
 * runnable.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.miteren.utils.DebugLog;

class AlipayPayRunnable2 implements Runnable {
    final XuebiRechargerActivity.AlipayWebViewClient owner;
    final String payOrder;
    final com.alipay.sdk.app.PayTask payTask;
    final WebView webView;

    AlipayPayRunnable2(XuebiRechargerActivity.AlipayWebViewClient xuebiRechargerActivity, String payOrder, com.alipay.sdk.app.PayTask payTask, WebView webView) {
        owner = xuebiRechargerActivity;
        this.payOrder = payOrder;
        this.payTask = payTask;
        this.webView = webView;
    }

    @Override
    public void run() {
        DebugLog.log("payTask:::" + this.payOrder);
        final com.alipay.sdk.util.H5PayResultModel result = this.payTask.h5Pay(this.payOrder, true);
        // TextUtils.isEmpty treats both null and "" as empty. An empty return URL means there is
        // nothing to show, so no UI work is posted.
        if (!TextUtils.isEmpty(result.getReturnUrl())) {
            // WebView calls belong on the UI thread, so the URL is loaded through runOnUiThread
            // rather than from this thread.
            owner.activity.runOnUiThread(new AlipayResultRunnable2(this, result));
        }
    }
}
