/*
 * Handles the first registration step: the user enters a phone number, asks for an SMS code and
 * submits the code for checking, while a web view shows the user agreement fetched from the
 * server. A 60-second CountDownTimerService ticks through TimerTickListener, which posts message 5
 * to the shared handler. updateCodeButton turns the timer state into the code button's label and
 * clickability. Clicks run local checks first and only then post form requests to user.ashx, each
 * tagged with its own message code on the same handler. The type extra decides which of the
 * bind-account and go-to-login links is shown.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.service.CountDownListener;
import cn.miteren.service.CountDownTimerService;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ThemeUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册
 * 
 */
@SuppressLint("HandlerLeak")
public class Activity_Register extends Activity implements OnClickListener {
    @ViewInject(id = R.id.register_et_verifycode)
    private EditText verifyCodeEdit;

    /**
     * phoneEdit has no annotation; like the annotated views, it is assigned in initViews by
     * findViewById.
     */
    private EditText phoneEdit;

    @ViewInject(id = R.id.register_tv_getcode)
    TextView getCodeText;
    @ViewInject(id = R.id.register_btn_reg)
    private Button registerButton;

    private Context context;
    LoadingDialog loadingDialog;
    String phone;

    private String verifyCode;

    private TitleBar titleBar;
    CustomToast toast;
    int timerStatus = 0;
    CountDownTimerService countDownTimer;
    private TextView bindAccountText;
    private String type;
    private TextView loginText;

    WebView protocolWebView;
    /**
     * Request code 6 for the agreement download, kept apart from the message codes 1 to 5 used on
     * the same handler.
     */
    private final int protocolRequestCode = 6;// 用户协议请求编号
    private String pendingText;
    private Handler handler = new RegisterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_register);
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getStringExtra("type");
        context = getBaseContext();
        loadingDialog = new LoadingDialog(this);
        toast = new CustomToast(this);
        initViews();
        // Created after initViews because updateCodeButton, called next, reads both getCodeText
        // and this timer; 60000 ms is 60 seconds.
        countDownTimer = CountDownTimerService.create(new TimerTickListener(), 60000L);// 60秒倒计时
        updateCodeButton();
        loadProtocol();
    }

    /**
     * Only posts message 5, the value of MSG_REGISTER_EXTRA, to the handler, which was created on
     * the main thread when the activity was constructed.
     */
    private class TimerTickListener implements CountDownListener {

        @Override
        public void onTimerChanged() {
            handler.sendEmptyMessage(5);
        }
    }

    private static final int MSG_REGISTER_START = 1;

    private static final int MSG_REGISTER_DONE = 2;

    private static final int MSG_REGISTER_TIMER = 3;

    private static final int MSG_REGISTER_UNUSED = 4;

    private static final int MSG_REGISTER_EXTRA = 5;

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("注册");

        titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
        titleBar.getBackImage().setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.register_et_phonenum);
        verifyCodeEdit = (EditText) findViewById(R.id.register_et_verifycode);
        getCodeText = (TextView) findViewById(R.id.register_tv_getcode);
        registerButton = (Button) findViewById(R.id.register_btn_reg);
        bindAccountText = (TextView) findViewById(R.id.bind_user_account);
        loginText = (TextView) findViewById(R.id.turnto_login);
        protocolWebView = (WebView) findViewById(R.id.register_protocol);
        WebSettings webSettings = protocolWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        bindAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        bindAccountText.getPaint().setAntiAlias(true);// 抗锯齿

        getCodeText.setText("获取验证码");

        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        bindAccountText.setOnClickListener(this);
        loginText.setOnClickListener(this);

        // A non-empty type extra hides the bind-account link and keeps the login link; no extra,
        // or an empty one, hides the login link instead, so one of the two is always hidden.
        if (!TextUtils.isEmpty(type)) {
            bindAccountText.setVisibility(View.GONE);
        } else {
            loginText.setVisibility(View.GONE);
        }

        verifyCodeEdit.setOnKeyListener(new RegisterKeyListener(this));
        protocolWebView.setWebViewClient(new RegisterWebViewClient(this));
    }

    /**
     * State 0 re-enables the button with its default label and colour. State 1 blocks clicks and
     * shows the whole seconds left by integer division: 42300 ms remaining gives 42300 / 1000 = 42
     * and the label 42s. Any other state leaves the view as it is.
     */
    private void updateCodeButton() {
        switch (countDownTimer.getState()) {
        case 0:
            getCodeText.setText("获取验证码");
            getCodeText.setClickable(true);
            getCodeText.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
            break;
        case 1:
            getCodeText.setText(countDownTimer.getRemainingTime() / 1000L + "s");
            getCodeText.setClickable(false);
            getCodeText.setBackgroundColor(Color.parseColor("#eeeeee"));
            break;
        }
    }

    // 加载用户协议
    public void loadProtocol() {
        // The exam id comes from AppUtils and the id parameter is a fixed value; the request is
        // tagged with code 6 for the shared handler.
        String protocolUrl = "http://apimvc.examapp.example/api/STExams/GetProtocolHTML?SysClassId=" + AppUtils.getFixedGuid()
                + "&id=CAFAB480-F3E5-4CA5-BD49-74435F8D6062";
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, protocolUrl, protocolRequestCode);
        request.doPostJson();
    }

    /**
     * The empty check runs before the format check, so an empty field always gets the combined
     * message rather than the invalid-number one; only a well-formed pair reaches validateCode.
     */
    public void submitRegister() {
        phone = phoneEdit.getText().toString();
        verifyCode = verifyCodeEdit.getText().toString();
        if (phone.isEmpty() || verifyCode.isEmpty()) {
            toast.showText("手机号或验证码不能为空!");
        } else {
            if (AppUtils.isPhoneNumber(phone)) {
                validateCode();
            } else {
                toast.showText("无效的手机号!");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Same phone checks as submitRegister but with separate messages. While updateCodeButton
        // has made the view unclickable during a countdown, these clicks do not arrive.
        case R.id.register_tv_getcode:
            phone = phoneEdit.getText().toString();
            if (phone.isEmpty()) {
                toast.showText("手机号不能为空!");
            } else if (!AppUtils.isPhoneNumber(phone)) {
                toast.showText("无效的手机号!");
            } else {
                DebugLog.log("timerStatus:" + timerStatus);
                requestCode();
            }
            break;
        case R.id.register_btn_reg:
            submitRegister();
            break;
        case R.id.turnto_login:
            startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
            break;
        case R.id.bind_user_account:
            // Result code 2 tells the caller the user chose to bind an existing account; the back
            // arrow returns 0.
            setResult(2);
            finish();
            break;
        case R.id.imageview_title_back:
            setResult(0);
            finish();
            break;
        }
    }

    /**
     * Shows the loading dialog before the request. The code check uses getTokenSign as its key,
     * whereas requestCode uses getSignKey.
     */
    private void validateCode() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "validatecode");
        params.add("mobile", phone);
        params.add("code", verifyCode);
        params.add("key", AppUtils.getTokenSign());
        HttpRequest httpRequest = new HttpRequest(this, handler,
                "http://api.examapp.example/app/user.ashx", MSG_REGISTER_UNUSED);
        httpRequest.doPost(params.build());
    }

    // 申请验证码
    private void requestCode() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "getcode");
        params.add("mobile", phone);
        params.add("key", AppUtils.getSignKey());
        HttpRequest httpRequest = new HttpRequest(this, handler,
                "http://api.examapp.example/app/user.ashx", MSG_REGISTER_DONE);
        httpRequest.doPost(params.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application-wide list drops this screen once
        // it is destroyed.
        SysApplication.getInstance().removeActivity(this);
    }

}
