package cn.miteren.interf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Activity_Jifengongzhonghao extends Activity implements View.OnClickListener {

    ProgressBar jifenGongzhong_progress;
    WebView jifenGongzhong;
    TitleBar titleBar;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private IWXAPI msgApi;
    private CustomToast myToast;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifengongzhong);

        // Null when the launching intent carries no "url" extra.
        url = this.getIntent().getStringExtra("url");
        DebugLog.log("公众号url::" + url);

        titleBar = new TitleBar(this);
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.setTitle("关注微信送积分");

        jifenGongzhong = (WebView) findViewById(R.id.jifengongzhong_webview);
        jifenGongzhong_progress = (ProgressBar) findViewById(R.id.jifengongzhong_progress);

        WebSettings settings = jifenGongzhong.getSettings();

        // The range 0 to 100 matches the values WebChromeClient reports in onProgressChanged.
        jifenGongzhong_progress.setMax(100);
        jifenGongzhong.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                jifenGongzhong_progress.setProgress(newProgress);
                DebugLog.log("Loading... newProgress:" + newProgress);
                // At 100 the bar is hidden, and nothing in this activity makes it visible again,
                // so later page loads show no progress.
                if (newProgress == 100) {
                    jifenGongzhong_progress.setVisibility(View.GONE);
                }
            }
        });

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        jifenGongzhong.loadUrl(url);
        jifenGongzhong.setWebViewClient(new webViewClient());
        jifenGongzhong.setVerticalScrollBarEnabled(false);
        jifenGongzhong.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the page has history, back is consumed on both key down and key up so the
                // activity stays open, and goBack runs once, on ACTION_UP. Without history,
                // returning false leaves back to the activity, which then finishes.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (jifenGongzhong.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            jifenGongzhong.goBack();//返回上一页面
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Page scripts can call android.settitle(...) through this object.
        jifenGongzhong.addJavascriptInterface(new MyJsObject(), "android");
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Falls back to an empty string when no id has been stored.
        String appId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "WXAppID", "");
        msgApi = WXAPIFactory.createWXAPI(this, appId, false);
        msgApi.registerApp(appId);

        myToast = new CustomToast(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back image is the only view wired to this listener.
            case R.id.imageview_title_back:
                finish();
                break;


        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("weixin://")) {
                    if (msgApi.isWXAppInstalled()) {
                        // The clipboard is set before startActivity, so the text is already there
                        // when the other app opens.
                        myClip = ClipData.newPlainText("text", "exampleaccount");
                        myClipboard.setPrimaryClip(myClip);
                        DebugLog.log("赋值：" + myClipboard.getPrimaryClip().toString());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        myToast.showText("请安装微信");
                    }
                    return true;
                }
            } catch (Exception e) {
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Methods marked with JavascriptInterface are the ones page scripts can reach through the
     * "android" name.
     */
    public class MyJsObject {
        @JavascriptInterface
        public void settitle(final String title) {
            // JavaScript interface calls arrive on a WebView background thread, so the title
            // change is posted to the UI thread.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log(title + ",,我是后台追加的");
                    // Concatenating with an empty string turns a null title into the text "null"
                    // instead of passing null.
                    titleBar.setTitle("" + title);
                }
            });
        }
    }
}
