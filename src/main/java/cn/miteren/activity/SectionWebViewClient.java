/*
 * When the section content page finishes loading, reports its body height to the page-side object
 * fetchHeight and logs the WebView's size readings.
 */
package cn.miteren.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.utils.DebugLog;

class SectionWebViewClient extends WebViewClient {
    final SelfExamSectionDetailActivity activity;

    SectionWebViewClient(SelfExamSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The script passes document.body.offsetHeight to fetchHeight.resize, so that object has
        // to exist in the page once loading ends.
        view.loadUrl("javascript:fetchHeight.resize(document.body.offsetHeight)");
        super.onPageFinished(view, url);
        DebugLog.log("webview getContentHeight:" + view.getContentHeight() + ";getHeight;" + view.getHeight() + ";getMeasuredHeight:" + view.getMeasuredHeight() + ";getMinimumHeight:" + view.getMinimumHeight());
    }
}
