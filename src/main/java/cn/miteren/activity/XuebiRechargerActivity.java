/*
 * Tops up the user's coin balance through one of two payment routes. Six preset amount tiles set
 * the money string and clear the custom input, and text typed into moneyInput replaces that amount
 * when the pay button is pressed. The radio group sets isAlipay, which chooses the route. On the
 * Alipay route a payment page loads in the embedded WebView, and AlipayWebViewClient passes
 * recognised order URLs to the Alipay SDK on a new thread. On the WeChat route a request is posted
 * and its reply arrives at handler, which also receives the user-detail reply that onResume
 * requests each time the screen returns.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 学币充值
 */
public class XuebiRechargerActivity extends Activity implements View.OnClickListener,
                                                                      RadioGroup.OnCheckedChangeListener {
    private TextView payButton;
    private RadioGroup payGroup;
    private RadioButton weixinRadio, alipayRadio;

    /**
     * Shows the "please wait" message while the WeChat parameter request is in flight.
     */
    LoadingDialog progressUtils;
    /**
     * Registered in onCreate with the app id read from the "WXAppID" preference.
     */
    IWXAPI wxApi;

    EditText moneyInput; // 自定义充值金额输入框
    /**
     * The amount as a string, URL-encoded into the payment URL; it starts at "6" to match the
     * first tile, which onCreate highlights.
     */
    private String money;

    TextView balanceText;
    CustomToast loadingDialog;

    /**
     * Starts false to match the WeChat radio that onCreate checks; onCheckedChanged keeps it in
     * step with the selection.
     */
    private boolean isAlipay = false; // 是否支付宝支付
    /**
     * Set to true each time the pay button starts a payment for a non-visitor.
     */
    private boolean payStarted = false;
    private TextView amount6, amount30, amount50, amount108, amount308, amount518;
    private LinearLayout rechargeGroup;
    private TextView serviceText;
    private WebView rechargeWebView;
    private LoginPromptDialog loginChecker;

    /**
     * Type codes given to HttpRequest: fetchUserDetail tags its call with MSG_TYPE_BALANCE, and
     * the WeChat request passes the literal 1, which equals MSG_TYPE_USER.
     */
    private final int MSG_TYPE_USER = 1;
    private final int MSG_TYPE_PAY = 2;
    private final int MSG_TYPE_BALANCE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_recharger);
        SysApplication.getInstance().addActivity(this);
        progressUtils = new LoadingDialog(this);
        loadingDialog = new CustomToast(this);

        rechargeGroup  = (LinearLayout) findViewById(R.id.rg_xuebi);

        amount6 = (TextView) findViewById(R.id.rb_yuan1);     // 金额按钮
        amount30 = (TextView) findViewById(R.id.rb_yuan2);
        amount50 = (TextView) findViewById(R.id.rb_yuan3);
        amount108 = (TextView) findViewById(R.id.rb_yuan4);
        amount308 = (TextView) findViewById(R.id.rb_yuan5);
        amount518 = (TextView) findViewById(R.id.rb_yuan6);
        payGroup = (RadioGroup) findViewById(R.id.rg_zhifu);
        weixinRadio = (RadioButton) findViewById(R.id.xuebi_weixin);
        alipayRadio = (RadioButton) findViewById(R.id.xuebi_alipay);
        balanceText = (TextView) findViewById(R.id.user_balance);

        // WeChat is the initial choice, so the Alipay radio starts with its unselected images,
        // tinted with the theme colour.
        alipayRadio.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.xuebi_false),R.attr.colorTheme));
        alipayRadio.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.alipay_false),R.attr.colorTheme),null,null,null);
        rechargeWebView = (WebView)findViewById(R.id.recharge_webview);

        // Settings for the page loaded on the Alipay route: JavaScript and script-opened windows
        // are enabled, file access and password saving are off, and the minimum font size is
        // raised 8 above its default.
        WebSettings webSettings = rechargeWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        initTitleBar();

        amount6.setOnClickListener(this);
        amount30.setOnClickListener(this);
        amount50.setOnClickListener(this);
        amount108.setOnClickListener(this);
        amount308.setOnClickListener(this);
        amount518.setOnClickListener(this);
        // Highlights the 6 tile to match the initial money value of "6".
        amount6.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));

        // Html.fromHtml colours only the amount part orange, and the trailing 学币 keeps the default
        // text colour.
        amount6.setText(Html.fromHtml("<font color=#ff6700>6元</font>学币"));
        amount30.setText(Html.fromHtml("<font color=#ff6700>30元</font>学币"));
        amount50.setText(Html.fromHtml("<font color=#ff6700>50元</font>学币"));
        amount108.setText(Html.fromHtml("<font color=#ff6700>108元</font>学币"));
        amount308.setText(Html.fromHtml("<font color=#ff6700>308元</font>学币"));
        amount518.setText(Html.fromHtml("<font color=#ff6700>518元</font>学币"));

        // The WeChat radio is checked before the listener is attached, so this first selection
        // does not call onCheckedChanged; the matching looks are set by hand above.
        payGroup.check(R.id.xuebi_weixin);
        payGroup.setOnCheckedChangeListener(this);

        moneyInput = (EditText) findViewById(R.id.ed_money);
        payButton = (TextView) findViewById(R.id.ok_zhifu);
        payButton.setOnClickListener(this);
        money = "6";

        this.serviceText = (TextView) this.findViewById(R.id.tv_recha_kefu);
        this.serviceText.setOnClickListener(this);
        loginChecker = new LoginPromptDialog(this, 2);
        progressUtils = new LoadingDialog(this);

        initTitleBar();
        loginChecker = new LoginPromptDialog(this, 2);
        String WXAPPID = (String)PreferenceUtils.getPreference(AppUtils.getContext(),"WXAppID","");
        // The same id read from preferences is used both to create the API object and to register
        // the app.
        wxApi = WXAPIFactory.createWXAPI(this, WXAPPID, false);
        wxApi.registerApp(WXAPPID);
        // The text watcher receives this activity, so it can act on the custom amount as the user
        // types.
        moneyInput.addTextChangedListener(new XuebiTextWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from a payment page or
        // app, so the user detail is requested again each time.
        fetchUserDetail();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("学币充值");
        titleBar.getBackImage().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tile case follows the same pattern: tint the chosen tile, reset the other five,
            // set money, and clear the custom input so the tile amount is the one sent. For
            // example, tapping the 108 tile sets money to "108", and pressing pay then sends
            // money=108.
            case R.id.rb_yuan1:
                amount6.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));
                amount30.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount50.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount108.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount308.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount518.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                money = "6";
                moneyInput.setText("");
                break;
            case R.id.rb_yuan2:
                amount6.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount30.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));
                amount50.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount108.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount308.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount518.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                money = "30";
                moneyInput.setText("");
                break;
            case R.id.rb_yuan3:
                amount6.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount30.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount50.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));
                amount108.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount308.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount518.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                money = "50";
                moneyInput.setText("");
                break;
            case R.id.rb_yuan4:
                amount6.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount30.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount50.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount108.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));
                amount308.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount518.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                money = "108";
                moneyInput.setText("");
                break;
            case R.id.rb_yuan5:
                amount6.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount30.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount50.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount108.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount308.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));
                amount518.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                money = "308";
                moneyInput.setText("");
                break;
            case R.id.rb_yuan6:
                amount6.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount30.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount50.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount108.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount308.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
                amount518.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select2),R.attr.colorTheme));
                money = "518";
                moneyInput.setText("");
                break;
            case R.id.ok_zhifu:
                // Visitors get the login prompt instead of a payment; the flag defaults to false
                // when it was never stored.
                boolean isVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(),"IsVisitor",false);
                if (isVisitor) {
                    loginChecker.checkAndShow();
                } else {
                    loginChecker.dismissSafely();
                    // Typed text wins over the tile: picking 50 and then typing 20 sends 20, and
                    // money stays "20" after the press.
                    if (!moneyInput.getText().toString().isEmpty()) {
                        money = moneyInput.getText().toString();
                        DebugLog.log("moneyNum不为空：" + money);
                    } else {
                        DebugLog.log("moneyNum：" + money);
                    }
                    String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
                    String urlString = "";
                    String env = "2";
                    // 环境开关，目前没有作用
                    if ("1".equals(env)) {
                    }
                    // Both routes below read username and money, and each value is URI-encoded
                    // before it goes into the query string.
                    payStarted = true;

                    // Alipay route: the page loads inside this activity's WebView, and a new
                    // AlipayWebViewClient is installed on each press to intercept its navigations.
                    if (isAlipay == true){//支付宝
                        urlString = "http://pay.edu-platform.example/PayAli/mobilealipay.aspx?"
                                +"username="+ Uri.encode(username)+"&money="+Uri.encode(money);
                        DebugLog.log("支付宝支付url:" + urlString);
                        rechargeWebView.setVerticalScrollbarOverlay(true);
                        rechargeWebView.setWebViewClient(new AlipayWebViewClient());
                        rechargeWebView.loadUrl(urlString);
                    }else{//微信支付
                        // WeChat route: the loading message is shown first, then the request is
                        // posted with type 1 and its reply is handled by handler.
                        progressUtils.showLoadingMessage("请稍等");
                        urlString = "http://pay.edu-platform.example/zhuntiku/WeiXinGetPara.aspx?"
                                + "username=" + Uri.encode(username) + "&money=" + Uri.encode(money) + "&classid=YOUR_CLASS_ID";
                        DebugLog.log("微信支付url:" + urlString);
                        new HttpRequest(AppUtils.getContext(), handler, urlString,1).doPostJson();
                    }
                }
                break;
            // A non-empty stored username opens Activity_WebView with the "CCUrl" preference and
            // the title 联系客服; an empty one sends the user to the login screen instead.
            case R.id.tv_recha_kefu:
                String name = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username","");
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                    String url = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "CCUrl","");
                    intent.putExtra("title", "联系客服");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                }
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == weixinRadio.getId()) {
            DebugLog.log("微信");
            weixinRadio.setCompoundDrawables(AppUtils.getDrawableRes(R.mipmap.weixin_true), null, null, null);
            weixinRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.xuebi_true));
            weixinRadio.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));

            alipayRadio.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.xuebi_false),R.attr.colorTheme));
            alipayRadio.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.alipay_false),R.attr.colorTheme),null,null,null);
            alipayRadio.setTextColor(getResources().getColor(com.lecloud.skin.R.color.download_btn_enable));
            isAlipay = false;
        } else if (checkedId == alipayRadio.getId()) {
            DebugLog.log("支付宝");
            weixinRadio.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.weixin_false),R.attr.colorTheme),null,null,null);
            alipayRadio.setCompoundDrawables(AppUtils.getDrawableRes(R.mipmap.alipay_true), null, null, null);
            alipayRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.xuebi_true));
            weixinRadio.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.xuebi_false),R.attr.colorTheme));
            alipayRadio.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));
            weixinRadio.setTextColor(getResources().getColor(com.lecloud.skin.R.color.download_btn_enable));
            isAlipay = true;
        }
    }

    /**
     * Field initializers run before onCreate, so the handler already exists when onResume first
     * calls fetchUserDetail.
     */
    Handler handler = new XuebiRechargerHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending callbacks and messages queued on this handler, so queued work is not
        // run against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 请求用户详情（getdetail）接口
     */
    public void fetchUserDetail() {
        // Sends a form POST with t=getdetail, the stored username and the key from
        // AppUtils.getSignKey; the reply reaches handler tagged MSG_TYPE_BALANCE.
        String userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "getdetail");
        params.add("username", userName);
        params.add("key", AppUtils.getSignKey());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.edu-platform.example/app/user.ashx", MSG_TYPE_BALANCE).doPost(
                params.build());
    }

/**
 * 拦截http(s)链接，能解析出支付宝订单时交给支付宝SDK支付，否则继续在WebView中加载
 */
class AlipayWebViewClient extends WebViewClient {
    final XuebiRechargerActivity activity = XuebiRechargerActivity.this;

    /**
     * The constructor is private and the class is an inner class, so only this activity creates
     * instances, as the pay button does.
     */
    private AlipayWebViewClient() {}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For http(s) URLs the SDK is asked to extract order info. A non-empty result starts
        // payment through AlipayPayRunnable2 on a new thread, off the main thread; otherwise the
        // URL loads in the same WebView.
        if (url.startsWith("http") || url.startsWith("https")) {
            com.alipay.sdk.app.PayTask task = new com.alipay.sdk.app.PayTask(XuebiRechargerActivity.this);
            String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            if(!TextUtils.isEmpty(orderInfo)){
                DebugLog.log("paytask:::::" + url);
                new Thread(new AlipayPayRunnable2(this, orderInfo, task, view)).start();
            }else{
                view.loadUrl(url);
            }
        }
        // Returning true for every URL keeps the WebView from navigating by itself; URLs that do
        // not start with "http" are neither loaded nor passed on.
        return true;
    }
}
}
