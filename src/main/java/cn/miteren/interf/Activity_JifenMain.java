/*
 * Shows a server page in a WebView, loaded with the stored username, a fixed GUID and a token
 * sign. The page talks back through a Java object named "android" whose methods open a login
 * dialog, set the title, start a share, start WeChat authorization or open another screen. Binding
 * is a chain: UMShareAPI authorization reaches umAuthListener, thirdBind requests user info, and
 * myHandler posts a "bind" form whose reply it also handles. Every network reply returns to
 * myHandler, keyed by the codes 4, 5 and 6. A successful bind or share-task reply reloads the
 * WebView so the page shows current data.
 */
package cn.miteren.interf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.miteren.activity.Activity_Login;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 积分界面
 */
public class Activity_JifenMain extends Activity implements View.OnClickListener {

    private ListView jifen_list;
    TitleBar titleBar;
    private RelativeLayout rl_details_wechat;
    private ContentDialog loginDialog;
    ProgressBar jifenmall_progress;
    /**
     * Codes passed to HttpRequest with each request and matched in myHandler's switch: 4 is the
     * bind reply, 5 the user-info reply, 6 the share-task reply.
     */
    private static final int WEB_3LOGIN_DATE_SU = 4;
    private static final int WEB_3LOGIN_DATE_SU1 = 5;
    private static final int ShareJiFen = 6;
    private String nickname;
    LoadingDialog dialog;
    UMShareAPI mShareAPI;
    /**
     * th_Sign keeps the openid and th_AccessToken the access token of the last authorization. They
     * are fields because the user-info reply handled later in case 5 needs them again to build the
     * bind form.
     */
    String th_Sign;
    String sign;
    String th_AccessToken;
    SHARE_MEDIA platformType;
    CustomToast mt;
    WebView jifenWeb;
    /**
     * Shared by the QQ row click and the page's bind() call. Only onComplete continues the chain;
     * error and cancel just show a toast.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            DebugLog.log("platform:" + platform + ";action:" + action + ";data:" + data.keySet());
            // A missing key gives null, which string concatenation in thirdBind turns into the
            // text "null" in the request URL.
            th_Sign = data.get("openid");
            th_AccessToken = data.get("access_token");
            mt.showText(platform + "授权成功");
            platformType = platform;
            // Starts the second step of binding; its reply comes back to myHandler as code 5.
            thirdBind(th_Sign, th_AccessToken);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable e) {
            DebugLog.log("授权失败" + e.toString() + "action::" + action);
            mt.showText(platform + "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DebugLog.log("授权取消");
            mt.showText(platform + "授权取消");
        }
    };

    /**
     * 消息处理机制
     */
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WEB_3LOGIN_DATE_SU:
                    // Closes the loading dialog before parsing, so it closes even when parsing
                    // throws.
                    AppUtils.dismissDialog(dialog);
                    String result2 = (String) msg.obj;
                    DebugLog.log("第三方登录：" + result2);
                    try {
                        AppointmentInfo userInfo = new Gson().fromJson(result2, AppointmentInfo.class);
                        // IsReLogin and State are checked separately, so one reply can both open
                        // the login dialog and show its message. State 1 is success and reloads
                        // the page to show the binding.
                        if (userInfo.IsReLogin) {
                            showLoginDialog();
                        }
                        if (userInfo.State == 1) {
                            mt.showText(userInfo.Message);
                            jifenWeb.reload();
                        } else {
                            mt.showText(userInfo.Message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The user-info reply. Its nickname and unionid, plus the stored openid and token,
                // fill the "bind" form. That form is posted with code 4, so the server's answer
                // lands in the case above.
                case WEB_3LOGIN_DATE_SU1:
                    AppUtils.dismissDialog(dialog);
                    String result3 = (String) msg.obj;
                    DebugLog.log("ytttt" + "用户信息微信第三方登录：" + result3);
                    // Falls back to "" when no username is stored, and the form is still sent.
                    String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username",
                            "");
                    try {
                        // Parsed as a raw Map. A missing key yields null, and a value that is not
                        // a String makes the cast throw into the catch below.
                        Map userInfo = new Gson().fromJson(result3, Map.class);
                        FormEncodingBuilder params = new FormEncodingBuilder();
                        params.add("t", "bind");
                        params.add("Username", username);
                        params.add("ThAccount", th_Sign);
                        params.add("ThUserName", (String) userInfo.get("nickname"));
                        params.add("ThAccessToken", th_AccessToken);
                        params.add("unionid", (String) userInfo.get("unionid"));
                        params.add("ThirdSign", "qqweixin");
                        params.add("sysClassId", AppUtils.getFixedGuid());
                        params.add("key", AppUtils.getTokenSign());
                        DebugLog.log("第三方绑定Username:" + username);
                        DebugLog.log("第三方绑定ThAccount:" + th_Sign);
                        DebugLog.log("第三方绑定ThUserName:" + (String) userInfo.get("nickname"));
                        DebugLog.log("第三方绑定sysClassId:" + AppUtils.getFixedGuid());
                        DebugLog.log("第三方绑定key:" + AppUtils.getTokenSign());
                        DebugLog.log("第三方绑定th_AccessToken:***");
                        DebugLog.log("第三方绑定platformType:" + platformType);
                        DebugLog.log("第三方绑定unionid:" + (String) userInfo.get("unionid"));

                        new HttpRequest(AppUtils.getContext(), myHandler,
                                "http://api.quizapp.example/app/user.ashx", WEB_3LOGIN_DATE_SU).doPost(params.build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Share-task reply. ResultCode 0 reloads the page, 4 shows the server message, and
                // any other code is ignored. No loading dialog is shown on this path, so none is
                // dismissed.
                case ShareJiFen:
                    String result4 = (String) msg.obj;
                    DebugLog.log("分享成功：" + result4);
                    try {
                        JiFenShareBean userInfo = new Gson().fromJson(result4, JiFenShareBean.class);
                        if (userInfo.ResultCode == 0) {
                            DebugLog.log("充公" + userInfo.Message);
                            jifenWeb.reload();
                        } else if (userInfo.ResultCode == 4) {
                            DebugLog.log("分享积分返回：" + userInfo.Message);
                            mt.showText("" + userInfo.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout picks it up.
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_myjifen);
        mShareAPI = UMShareAPI.get(this);
        dialog = new LoadingDialog(this);
        mt = new CustomToast(this);
        jifen_list = (ListView) findViewById(R.id.jifen_list);
        jifen_list.setDividerHeight(15);
        rl_details_wechat = (RelativeLayout) findViewById(R.id.rl_details_wechat);
        rl_details_wechat.setOnClickListener(this);
        // init() builds the title bar before the WebView setup. The page's settitle() and the
        // onClick handlers rely on titleBar being set.
        init();
        jifenWeb = (WebView) findViewById(R.id.jifen_webview);
        jifenmall_progress = (ProgressBar) findViewById(R.id.jifen_progress);
        jifenWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = jifenWeb.getSettings();
        // Cache is bypassed so each load and reload asks the server for current data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        jifenmall_progress.setMax(100);

        jifenWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                jifenmall_progress.setProgress(newProgress);
                DebugLog.log("Loading... newProgress:" + newProgress);
                // At 100 the bar is set to GONE. Nothing here makes it visible again, so later
                // loads show no progress.
                if (newProgress == 100) {
                    jifenmall_progress.setVisibility(View.GONE);
                }
            }

        });

        webSettings.setAllowFileAccess(true);
        jifenWeb.setWebViewClient(new webViewClient());
        jifenWeb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the WebView has history, Back steps back a page. Returning true for both
                // down and up consumes the key so the activity stays open. With no history it
                // returns false and Back behaves normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && jifenWeb.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        jifenWeb.goBack();  //后退
                    }
                    return true;
                }
                return false;
            }
        });
        // onResume loads this same URL. On a fresh start the page is therefore requested twice:
        // once here and once when the activity resumes.
        jifenWeb.loadUrl("http://apimvc.quizapp.example/JF?username="
                + PreferenceUtils.getPreference(this, "username", "") + "&sysclassid="
                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign());

        DebugLog.log("username:==" + PreferenceUtils.getPreference(this, "username", ""));
        DebugLog.log("sysclassid:==" + AppUtils.getFixedGuid());
        DebugLog.log("key:==" + AppUtils.getTokenSign());
        DebugLog.log("地址：:==http://apimvc.quizapp.example/JF?username="
                + PreferenceUtils.getPreference(this, "username", "") + "&sysclassid="
                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign());
        // Enables JavaScript and registers MyObject under the name "android", which is how the
        // page calls login, settitle, share, bind and follow.
        webSettings.setJavaScriptEnabled(true);
        jifenWeb.addJavascriptInterface(new MyObject(), "android");

    }


    @Override
    protected void onResume() {
        super.onResume();
        jifenWeb.loadUrl("http://apimvc.quizapp.example/JF?username="
                + PreferenceUtils.getPreference(this, "username", "") + "&sysclassid="
                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign());
    }

    /**
     * Links on the app's own host are loaded in this WebView. Any other URL is handed to an
     * outside app through ACTION_VIEW; if no app can open it, the exception is printed and the tap
     * does nothing. The method returns true in both cases, so the WebView never loads an outside
     * page itself.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("apimvc.quizapp.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    /**
     * Page JavaScript calls these methods on a WebView background thread. Each one therefore posts
     * its work through AppUtils.runOnUiThread before it touches views or starts activities.
     */
    public class MyObject {

        @JavascriptInterface
        public void login() {
            // 弹窗登陆
            DebugLog.log("登陆失败");
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoginDialog();
                }
            });
        }

        @JavascriptInterface
        public void settitle(final String name) {


            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log(name + ",,我是后台追加的");
                    // The "" + name concatenation shows a null from the page as the text "null"
                    // instead of throwing.
                    titleBar.setTitle("" + name);
                }
            });

        }

        @JavascriptInterface
        public void share() {
            // 安卓分享界面

            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign",
                            "");
                    DebugLog.log(sign);
                    if ("c17f7aa6-e95e-468a-9863-45c2aa9d5f91".equals("00000000-0000-0000-0000-000000000000")) {
                        DebugLog.log("示例学校：");
                        AppUtils.shareWithListener(Activity_JifenMain.this,
                                "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                                "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！",
                                "http://app.quizapp.example/",
                                new UMShareListener() {

                                    // After a share succeeds, the share task is reported to the
                                    // server with username, fixed GUID, token sign and type=share.
                                    // The reply reaches myHandler under ShareJiFen.
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        DebugLog.log("分享成功");
                                        mt.showText("分享成功");
                                        //进行请求三个参数  user name  sysclassid  key
                                        String shareUrl = "http://apimvc.quizapp.example/JF/JFTaskFinish?username="
                                                + (String) PreferenceUtils.getPreference(Activity_JifenMain.this, "username", "") + "&sysclassid="
                                                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign() + "&type=share";
                                        DebugLog.log("分享成功url::" + shareUrl);

                                        new HttpRequest(AppUtils.getContext(),
                                                myHandler, shareUrl, ShareJiFen).doPostJson();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable error) {
                                        mt.showText("分享失败");
                                        DebugLog.log("分享失败");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        mt.showText("分享取消");
                                        DebugLog.log("分享取消");
                                    }

                                });
                    } else {
                        DebugLog.log("示例应用");
                        // Same share text and same listener behaviour as the branch above. Only
                        // the shared link differs: it carries AppUtils.getSignValue() as its sign
                        // parameter.
                        AppUtils.shareWithListener(Activity_JifenMain.this,
                                "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                                "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！",
                                "http://m.questionbank.example/?sign=" + AppUtils.getSignValue(),
                                new UMShareListener() {

                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        DebugLog.log("分享成功");
                                        mt.showText("分享成功");
                                        //进行请求三个参数  user name  sysclassid  key
                                        String shareUrl = "http://apimvc.quizapp.example/JF/JFTaskFinish?username="
                                                + (String) PreferenceUtils.getPreference(Activity_JifenMain.this, "username", "") + "&sysclassid="
                                                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign() + "&type=share";
                                        DebugLog.log("分享成功url::" + shareUrl);

                                        // A failed or cancelled share only shows a toast. The task
                                        // is reported only from onResult.
                                        new HttpRequest(AppUtils.getContext(),
                                                myHandler, shareUrl, ShareJiFen).doPostJson();

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable error) {
                                        mt.showText("分享失败");
                                        DebugLog.log("分享失败");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        mt.showText("分享取消");
                                        DebugLog.log("分享取消");
                                    }

                                });
                    }

                }

            });

        }

        /**
         * The page's bind request always authorizes with WeChat. The result arrives in
         * umAuthListener, which continues the bind chain.
         */
        @JavascriptInterface
        public void bind() {
            // 安卓绑定微信界面
            AppUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(Activity_JifenMain.this, platform, umAuthListener);

                }

            });

        }

        /**
         * The URL given by the page is passed unchanged as the "url" extra.
         */
        @JavascriptInterface
        public void follow(final String gongZhongUrl) {
            // 跳转到关注公众号的界面
            AppUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DebugLog.log("gon.....url::" + gongZhongUrl);
                    Intent intent = new Intent(Activity_JifenMain.this, Activity_Jifengongzhonghao.class);
                    intent.putExtra("url", gongZhongUrl);
                    startActivity(intent);

                }

            });

        }

    }

    /**
     * The back image and the right-hand text both use this activity as their click listener, so
     * their handling lives in onClick.
     */
    private void init() {
        titleBar = new TitleBar(this);
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.setTitle("我的积分");
        titleBar.getRightText().setText("积分商城");
        titleBar.getRightText().setTextColor(getResources().getColor(android.R.color.white));
        titleBar.getRightText().setOnClickListener(this);

    }

    /**
     * One listener serves the row, both title-bar views and the login dialog's button; each is
     * told apart by its view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_details_wechat:
                // QQ授权
                SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            // This id belongs to the button in the dialog built by showLoginDialog.
            case R.id.login_out_tv:
                intent = new Intent(this, Activity_Login.class);
                startActivity(intent);
                break;
            case R.id.imageview_title_back:
                // 返回
                finish();
                break;
            case R.id.textview_title_right:
                DebugLog.log("积分商城");
                startActivity(new Intent(this, Activity_JifenMall.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the loading dialog, which case 5 and then case 4 dismiss. It requests user info with
     * the token and openid from authorization, and the reply is handled under code 5.
     */
    final void thirdBind(String th_sign, String th_accessToken) {
        dialog.showLoadingRes(R.string.msg_load_ing);

        String getUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + th_accessToken
                + "&openid=" + th_sign;

        new HttpRequest(AppUtils.getContext(), myHandler, getUserInfo,
                WEB_3LOGIN_DATE_SU1).doPostJson();
    }

    /**
     * Builds a new dialog on every call and keeps only the newest in loginDialog. Both an
     * IsReLogin reply and the page's login() call come here.
     */
    public void showLoginDialog() {
        View inflate = AppUtils.inflateWithTheme(R.layout.login_out_dialog);
        inflate.findViewById(R.id.login_out_tv).setOnClickListener(this);
        loginDialog = new ContentDialog(this, R.style.customDialog, inflate);
        loginDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SDK. Without this, authorization and share callbacks
        // such as umAuthListener would not be delivered.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

}
