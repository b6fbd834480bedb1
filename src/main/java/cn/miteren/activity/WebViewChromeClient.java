/*
 * Mirrors page loading in the web view screen: each progress value goes to the progress bar, which
 * is hidden at 100, and a non-empty page title replaces the title bar text.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.miteren.utils.DebugLog;

class WebViewChromeClient extends WebChromeClient {

    WebViewChromeClient(Activity_WebView webView) {
        this.activity = webView;
    }

    final Activity_WebView activity;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        DebugLog.log("Loading... newProgress:" + newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty or null titles are skipped, so the bar keeps its current title.
        if (!TextUtils.isEmpty(title)) {
            activity.titleBar.setTitle(title);
        }
    }
}
