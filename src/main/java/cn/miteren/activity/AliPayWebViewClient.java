/*
 * Web view client for AliPayActivity that only logs when a page starts and finishes loading, then
 * hands each event to the default WebViewClient, so navigation itself is unchanged.
 */
package cn.miteren.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.utils.DebugLog;

class AliPayWebViewClient extends WebViewClient {
    final AliPayActivity owner;

    AliPayWebViewClient(AliPayActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.log("加载结束");
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.log("加载开始");
        super.onPageStarted(view, url, favicon);
    }
}
