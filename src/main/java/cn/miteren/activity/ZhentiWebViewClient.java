/*
 * Keeps purchase-description links inside buyWebView by returning false. After each page finishes
 * loading, it runs JavaScript that passes the document's scroll height as a string to the "jo"
 * bridge, so the view can be resized.
 */
package cn.miteren.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ZhentiWebViewClient extends WebViewClient
{
    final ZhentiMessageHandler handler;

    ZhentiWebViewClient(ZhentiMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url)
    {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        handler.activity.buyWebView.loadUrl("javascript:window.jo.run"
                + "(document.documentElement.scrollHeight+'');");
    }
}
