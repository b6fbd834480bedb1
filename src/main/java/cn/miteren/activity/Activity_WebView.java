/*
 * Shows a web page in a full-screen activity. The page address and an optional title arrive as
 * intent extras. The title goes to a title bar whose back image closes the activity. The WebView
 * gets JavaScript on, file access off, a progress bar, a chrome client and a key listener. Links
 * tapped in the page load in the same view, and page scripts can call into the app through an
 * object named "android".
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.ThemeUtils;

public class Activity_WebView extends Activity implements OnClickListener {

    WebView webView;
    TitleBar titleBar;
    ProgressBar progressBar;// 进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        SysApplication.getInstance().addActivity(this);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.info_webview);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        DebugLog.log("联系客服url:" + url);
        String title = intent.getStringExtra("title");
        webView = (WebView) findViewById(R.id.info_adapter_webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        titleBar = new TitleBar(this);
        // With no title extra, the title bar keeps whatever title it already shows.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.getBackImage().setVisibility(View.VISIBLE);

        titleBar.getBackImage().setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        // WebView reports load progress from 0 to 100, so this maximum lets progress values be
        // used directly.
        progressBar.setMax(100);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(false);// 不允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.loadUrl(url);

        // Page scripts reach this bridge as window.android.handleJsCall(...).
        webView.addJavascriptInterface(new JsBridge(this), "android");

        webView.setWebViewClient(new LinkWebViewClient());

        webView.setOnKeyListener(new WebViewBackKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        SysApplication.getInstance().removeActivity(this);
    }

    private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 普通的链接 重新加载
            view.loadUrl(url);
            // Returning true tells WebView the app handled the link, so every link stays inside
            // this view instead of opening another app.
            return true;

        }
    }

    class JsBridge {
        final Activity_WebView activity = Activity_WebView.this;
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void handleJsCall(final String script) {
            // Bridge methods are called on a WebView background thread, not the UI thread, so the
            // work is posted to the UI thread.
            AppUtils.runOnUiThread(new ScriptCallTask(this, script));

        }

    }
}
