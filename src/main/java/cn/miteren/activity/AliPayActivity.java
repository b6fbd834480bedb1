/*
 * Loads the page given in the "url" extra in a WebView. JavaScript is enabled while all file
 * access is turned off, and back-key and navigation handling go to two helper classes that are
 * built with this activity. The activity joins the SysApplication activity list on creation and
 * leaves it on destroy.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;

/**
 * 支付宝
 */
public class AliPayActivity extends AppCompatActivity {

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_alipay_wb);
        String url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.alipay_adapter_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Plain pages and file: pages are both denied local file reads, so scripts in the loaded
        // page cannot reach the device's files.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.loadUrl(url);
        // The listeners are attached after loadUrl. They keep a reference to this activity for
        // back handling and page navigation.
        webView.setOnKeyListener(new AliPayBackKeyListener(this));
        webView.setWebViewClient(new AliPayWebViewClient(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
