/*
 * Back key handler for Activity_WebView. On key down with history available, it goes back a page
 * and consumes the key; otherwise it returns false so the default Back runs.
 */
package cn.miteren.activity;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {
    final Activity_WebView webView;

    WebViewBackKeyListener(Activity_WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webView.webView.canGoBack()) {
            webView.webView.goBack();//返回上个页面
            return true;
        }
        return false;
    }
}
