/*
 * Sends every link followed inside a registration-screen WebView to a separate Activity_WebView
 * screen instead of loading it in place.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.utils.AppUtils;

 class RegisterWebViewClient extends WebViewClient {

    RegisterWebViewClient(Activity_Register register) {
        super();
        this.activity = register;
    }

    final Activity_Register activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent1 = new Intent(AppUtils.getContext(), Activity_WebView.class);
        intent1.putExtra("url", url);
        activity.startActivity(intent1);
        // Returning true tells the WebView not to load the URL itself.
        return true;
    }
}
