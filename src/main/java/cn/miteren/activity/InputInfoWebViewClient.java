/*
 * Keeps link taps out of the embedded web view. Each URL it would load is opened instead in
 * Activity_WebView, with the title "协议", and returning true tells the WebView the load was
 * handled.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miteren.utils.AppUtils;

class InputInfoWebViewClient extends WebViewClient
{
    final Activity_InputInfo activity;

    InputInfoWebViewClient(Activity_InputInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url)
    {
        Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "协议");
        activity.startActivity(intent);
        return true;
    }
}
