/*
 * Confirms and pays for an order. onCreate takes the order number and amount from the intent and
 * the exam id from preferences, and resets the stored WeChat code to -1000. It also registers the
 * WeChat API with the stored app id and sets up the pay buttons and a WebView. Confirm first stops
 * visitors with a login prompt. It then pays from balance, or by Alipay through an H5 page whose
 * links go to PayTask, or by WeChat through a request for payment parameters. Each request passes
 * the shared handler and its own code, and onResume refreshes user details.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.FormEncodingBuilder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 确认订单支付
 */

public class OrderBuyActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private TextView weixinButton, alipayButton;

    TextView balanceView;
    LinearLayout payWayLayout;
    /**
     * When true, confirm pays from the account balance and skips both Alipay and WeChat.
     */
    boolean useBalance = false;
    TextView confirmButton;
    private String examId;
    LoadingDialog messageToast;
    String orderNumber;

    private TextView identifierView;

    private int weixinState;
    CustomToast alertDialog;
    private LoginPromptDialog visitorDialog;
    String money;

    IWXAPI wxApi;

    /**
     * False selects WeChat, which is therefore the default way until the Alipay button is tapped.
     */
    private boolean isAlipay = false;
    /**
     * Set once an Alipay or WeChat payment starts; onResume then shows a wait message and posts
     * message 100.
     */
    private boolean awaitingPayResult = false;
    private String pendingUrl;

    /**
     * Request codes let the one handler tell replies apart; balanceRequestCode appears only in
     * calls that remove queued messages with that code.
     */
    private final int weixinRequestCode = 1;
    private final int alipayRequestCode = 2;
    private final int balanceRequestCode = 5;
    private final int userDetailRequestCode = 6;
    private final int payResultRequestCode = 7;
    /**
     * Built with this activity and shared by every request and delayed message in this class.
     */
    Handler handler = new OrderBuyHandler( this );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_order_buy);
        SysApplication.getInstance().addActivity(this);
        orderNumber = getIntent().getStringExtra("OrderNumber");
        money = getIntent().getStringExtra("money");
        if ("1".equals("2")) {
            examId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
        } else {
            examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        }
        // Both the stored WeChat code and weixinState begin each visit at -1000.
        PreferenceUtils.putPreference(AppUtils.getContext(), "weixincode", -1000);
        weixinState = -1000;
        
        alertDialog = new CustomToast(OrderBuyActivity.this);
        messageToast = new LoadingDialog(OrderBuyActivity.this);
        DebugLog.log("OrderBuyActivity 订单号:" + orderNumber);
        String APP_ID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "WXAppID", "");
        // The WeChat API is created and registered with the app id kept in preferences.
        wxApi = WXAPIFactory.createWXAPI(OrderBuyActivity.this, APP_ID, false);
        wxApi.registerApp(APP_ID);
        initViews();

        Boolean b = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
        // Built once here with mode 2, then shown or dismissed in onClick and onResume depending
        // on the visitor flag.
        visitorDialog = new LoginPromptDialog(OrderBuyActivity.this, 2);
    }

    private void initViews(){
        TitleBar titleBar=new TitleBar( this);
        titleBar.setTitle("安全支付");
        titleBar.getBackImage().setOnClickListener(this);
        alipayButton = (TextView) findViewById(R.id.order_alipayh5);
        alipayButton.setOnClickListener(this);
        weixinButton = (TextView) findViewById(R.id.order_weixinh5);
        weixinButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.orderh5_confirm);
        confirmButton.setOnClickListener(this);
        balanceView = (TextView) findViewById(R.id.order_user_balance);
        payWayLayout = (LinearLayout) findViewById(R.id.payway_ll);
        webView = (WebView) findViewById(R.id.order_webview);
        WebSettings webSettings = webView.getSettings();
        identifierView = (TextView) findViewById(R.id.user_identifier);
        // The empty-string prefix turns a null order number into the text "null" instead of
        // throwing.
        identifierView.setText("" + orderNumber);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size 8 above the WebView's default.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        TextView priceText = (TextView) findViewById(R.id.estimate_buy_total);
        // Without an amount the money row is hidden, but the price text is still set, so a null
        // money reads "¥null".
        if(TextUtils.isEmpty(money)){
            findViewById(R.id.order_buy_money).setVisibility(View.GONE);
        }
        priceText.setText("¥" + money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_alipayh5:
                // The chosen way lives only in isAlipay and the two button backgrounds.
                alipayButton.setBackgroundResource(R.mipmap.order_select);
                weixinButton.setBackgroundResource(R.mipmap.order_unselect);
                isAlipay = true;
                break;
            case R.id.order_weixinh5:
                alipayButton.setBackgroundResource(R.mipmap.order_unselect);
                weixinButton.setBackgroundResource(R.mipmap.order_select);
                isAlipay = false;
                break;
            case R.id.orderh5_confirm:
                DebugLog.log("确认支付:isalipay:" + isAlipay);
                // The visitor flag is read again on each confirm, so a login done elsewhere takes
                // effect without restarting the screen.
                Boolean b = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                if (b) {
                    visitorDialog.checkAndShow();
                    return;
                }
                // The balance branch returns before awaitingPayResult is set, so onResume does not
                // post message 100 for it.
                if (useBalance) {
                    // 余额支付
                    String url = "http://api.example/app/user.ashx?t=open&username=" + (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "") + "&ordernumber=" + orderNumber;
                    DebugLog.log("余额支付链接url:" + url);
                    new HttpRequest(AppUtils.getContext(), handler, url, payResultRequestCode ).doPostJson();
                    return;
                }
                visitorDialog.dismissSafely();
                // Set before the way is chosen, so it is already true even when WeChat turns out
                // not to be installed.
                awaitingPayResult = true;
                if (isAlipay) {
                    // The Alipay page loads inside the WebView, where PayWebViewClient intercepts
                    // each link it opens.
                    String url = "http://pay.example/PayAli/mobilealipay.aspx?ordernumber=" + orderNumber;
                    DebugLog.log("支付宝支付url:" + url);
                    webView.setVerticalScrollbarOverlay(true);
                    webView.setWebViewClient(new PayWebViewClient());
                    webView.loadUrl(url);
                    // Removes any queued message with code 5.
                    handler.removeMessages(balanceRequestCode);
                } else {
                    if (wxApi.isWXAppInstalled()) {
                        messageToast.showLoadingMessage("请稍等");
                        // The exam id read in onCreate is sent as classID along with the order
                        // number.
                        String url = "http://pay.example/quizbank/WeiXinGetPara.aspx?ordernumber=" + orderNumber + "&classID=" + examId;
                        DebugLog.log("微信支付url:" + url);
                        new HttpRequest(AppUtils.getContext(), handler, url, weixinRequestCode ).doPostJson();
                    } else {
                        alertDialog.showText("请先安装微信...");
                    }
                }
                break;
            case R.id.imageview_title_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("orderBuy onResume");
        // Any loading dialog still open from before the pause is closed first.
        AppUtils.dismissDialog(messageToast);
        if (awaitingPayResult) {
            messageToast.showLoadingMessage("请稍等...");
            // Message 100 is posted 1.5 seconds later, and the handler decides what to check when
            // it arrives.
            handler.sendEmptyMessageDelayed(100, 1500L);
        }
        Boolean b = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
        if (b) {
            visitorDialog.checkAndShow();
        } else {
            visitorDialog.dismissSafely();
        }

        // User details are requested on every resume, including the first one straight after
        // onCreate.
        requestUserDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("orderBuy onPause");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always finishes the screen and consumes the key event.
            this.finish();
            visitorDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending message and callback, including those with code 5.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(balanceRequestCode);
        SysApplication.getInstance().removeActivity(this);
    }



    /**
     * Posts a form with t=getdetail, the stored username and a token signature, tagged with
     * request code 6.
     */
    public void requestUserDetail() {
        String userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add( "t", "getdetail" );
        params.add( "username", userName );
        params.add( "key", AppUtils.getTokenSign() );
        new HttpRequest( AppUtils.getContext(), handler, "http://api.example/app/user.ashx", userDetailRequestCode ).doPost( params.build() );
    }

    /**
     * Handles each navigation the payment WebView starts.
     */
    class PayWebViewClient extends WebViewClient {
        final OrderBuyActivity activity = OrderBuyActivity.this;

        private PayWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // startsWith("http") already matches https links; other schemes are neither loaded nor
            // passed on, since true is returned in every case.
            if (url.startsWith("http") || url.startsWith("https")) {
                final PayTask aliPayTask = new PayTask(OrderBuyActivity.this);
                // A non-empty result sends the URL on to a background payment thread; an empty one
                // lets the WebView load it normally.
                String tag = aliPayTask.fetchOrderInfoFromH5PayUrl(url);
                if (!(TextUtils.isEmpty(tag))) {
                    System.out.println("paytask:::::" + url);
                    // PayTask runs off the main thread in AlipayPayRunnable, which also receives
                    // this client and the WebView.
                    new Thread(new AlipayPayRunnable(this, tag, aliPayTask, view)).start();
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

    }
}
