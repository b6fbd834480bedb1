/*
 * Shows a web-based points mall inside a WebView under a title bar whose back image closes the
 * activity. onCreate builds the mall URL from the stored username, a fixed GUID and a token sign,
 * then loads it. It wires a progress bar to page loading, keeps link clicks inside the WebView and
 * makes the back key step through page history. It also exposes an object to page script so the
 * page can change the title bar text.
 */
package cn.miteren.interf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

public class Activity_JifenMall extends Activity implements View.OnClickListener {

    ProgressBar jifenmall_progress;
    WebView jifenMall;
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenmall);

        titleBar = new TitleBar(this);
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.setTitle("积分商城");

        jifenMall = (WebView) findViewById(R.id.jifenmall_webview);
        jifenmall_progress = (ProgressBar) findViewById(R.id.jifenmall_progress);

        WebSettings settings = jifenMall.getSettings();

        // WebChromeClient reports progress as 0 to 100, so the bar reads as a percentage; once it
        // reaches 100 the bar is hidden and nothing in this class shows it again for later pages.
        jifenmall_progress.setMax(100);
        jifenMall.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                jifenmall_progress.setProgress(newProgress);
                DebugLog.log("Loading... newProgress:" + newProgress);
                if (newProgress == 100) {
                    jifenmall_progress.setVisibility(View.GONE);
                }
            }
        });

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // An unset username falls back to an empty string, so the request still goes out with an
        // empty username value.
        String url = "https://api.example/JF/Mall?username=" + (String) PreferenceUtils.getPreference(this, "username", "") + "&sysclassid=" + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign();
        // the key is left out of the log
        DebugLog.log("商城：" + url.substring(0, url.indexOf("&key=")));
        jifenMall.loadUrl(url);
        // Returning true after loading the URL in the same view keeps clicked links inside this
        // WebView.
        jifenMall.setWebViewClient(new webViewClient());
        jifenMall.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key event is consumed on both down and up, but goBack runs only on down, so
                // one press steps back one page; with no history it returns false and the activity
                // handles back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (jifenMall.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            jifenMall.goBack();//返回上一页面
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Page script reaches this object as window.android, for example calling settitle with a
        // string.
        jifenMall.addJavascriptInterface(new MyJsObject(), "android");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class MyJsObject {
        @JavascriptInterface
        public void settitle(final String title) {
            // JavascriptInterface methods are called off the UI thread, so the title change is
            // posted back to it; a null title shows as "null" after the string concatenation.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log(title + ",,我是后台追加的");
                    titleBar.setTitle("" + title);
                }
            });
        }
    }
}
