/*
 * Copies the WebView's load progress, which runs from 0 to 100, into the handout activity's
 * progress bar and hides the bar when the page is fully loaded.
 */
package cn.miteren.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HandOutWebChromeClient extends WebChromeClient {
    final HandOutHandler handler;

    HandOutWebChromeClient(HandOutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        handler.activity.progressBar.setProgress(newProgress);
        // A load that never reports 100 leaves the bar visible.
        if(newProgress == 100){
            handler.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
