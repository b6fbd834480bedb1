/*
 * Lets a user complete an account by binding a phone number, entering a verification code and
 * optionally a new password. The get-code control and the register button each send a form POST
 * through HttpRequest, and the results come back to the shared handler tagged with their request
 * code. The countdown service reports its end to the same handler as TIMER_DONE. onCreate also
 * reads a callback and a product type from the intent extras, storing the callback in a static
 * field and setting the static DetailsConstants flags. Tapping the root layout plays a close
 * animation on the main panel.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.service.CountDownListener;
import cn.miteren.service.CountDownTimerService;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ValueCallback;

import com.squareup.okhttp.FormEncodingBuilder;

/**
 * @ClassName: DetailsPerfectInforActivity
 * @Description: 补全信息
 */
public class DetailsPerfectInforActivity extends Activity implements View.OnClickListener {

    /**
     * Panel that the close animation runs on when the root layout is tapped.
     */
    public LinearLayout mainLayout;
    public LinearLayout backLayout;

    /**
     * GET_CODE_REQUEST, REG_REQUEST and TIMER_DONE all reach the same handler, so they must stay
     * distinct values.
     */
    private static final int GET_CODE_REQUEST = 2;
    private static final int REG_REQUEST = 4;
    private static final int TIMER_DONE = 5;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    public EditText newPassword;
    TextView getCodeText;
    private Button registerButton;
    private Button confirmButton;

    LoadingDialog loadingDialog;
    CustomToast toast;
    private String phoneNumber;
    private String verifyCode;
    /**
     * Replaced with the field's text in validateInput before any submit, so the empty default is
     * never sent from there.
     */
    private String password = "";
    private LinearLayout rootLayout;

    CountDownTimerService countDownService;

    int productsType;


    int timerStatus = 0;

    /**
     * 2 selects the form without a password in submitRegister; any other value, including the
     * default 0, sends the password.
     */
    int regMode = 0;

    /**
     * Receives both HTTP replies and the TIMER_DONE message from TimerListener.
     */
    private Handler handler = new PerfectInforHandler(this);


    /**
     * Static, so it outlives this instance and is overwritten each time onCreate runs.
     */
    public static ValueCallback perfectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_details_perfectinfor);
        mainLayout = (LinearLayout) findViewById(R.id.perfectinfor_ll);
        backLayout = (LinearLayout) findViewById(R.id.back_perfectinfor_ll);
        backLayout.setVisibility(View.GONE);
        newPassword = (EditText) findViewById(R.id.perfectinfor_newpass_et);
        rootLayout = (LinearLayout) findViewById(R.id.perfectinfor_main_rl);
        rootLayout.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        toast = new CustomToast(this);


        //初始化控件
        initViews();
        //倒计时
        countDownService = CountDownTimerService.create(new TimerListener(), 60000L);
        refreshGetCodeButton();

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        perfectInfo = (ValueCallback) getIntent().getExtras().getSerializable("DetailsPerfectInforActivity");
        productsType = getIntent().getExtras().getInt("ProductsType");
        // The two product groups set the static flags in opposite ways; any other product type
        // leaves them as earlier code set them.
        if (productsType == 15 || productsType == 11 || productsType == 14) {
            ValueCallback.DetailsConstants.stateThree = 0;
            ValueCallback.DetailsConstants.stateOne = 1;
        } else if (productsType == 1 || productsType == 8 || productsType == 6 || productsType == 7) {
            ValueCallback.DetailsConstants.stateOne = 0;
            ValueCallback.DetailsConstants.stateThree = 1;
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.perfectinfor_et_phonenum);
        verifyCodeEdit = (EditText) findViewById(R.id.perfectinfor_et_verifycode);
        getCodeText = (TextView) findViewById(R.id.perfectinfor_tv_getcode);
        registerButton = (Button) findViewById(R.id.perfectinfor_btn_reg);

        confirmButton = (Button) findViewById(R.id.perfectinfor_btn_reg);
        getCodeText.setText("获取验证码");
        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        // The Enter key on the code field is handled by EnterKeyListener.
        verifyCodeEdit.setOnKeyListener(new EnterKeyListener(this));
    }


    /**
     * 刷新获取验证码button
     */
    private void refreshGetCodeButton() {
        // Status 0 shows the clickable idle label and 1 the remaining seconds; other values leave
        // the view as it is.
        switch (countDownService.getStatus()) {
            case 0:
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
                getCodeText.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                break;
            case 1://倒计时中
                // Integer division truncates: 42350 ms remaining shows "42s".
                getCodeText.setText((countDownService.getRemainingTime() / 1000L) + "s");
                getCodeText.setClickable(false);
                getCodeText.setBackgroundColor(Color.parseColor("#eeeeee"));
                break;
            default:
                break;
        }
    }


    /**
     * Checks in order: phone and code non-empty, then phone format, then submit; the password is
     * not checked here.
     */
    public void validateInput() {
        phoneNumber = phoneEdit.getText().toString();
        verifyCode = verifyCodeEdit.getText().toString();
        password = newPassword.getText().toString();
        if (phoneNumber.isEmpty() || verifyCode.isEmpty()) {
            toast.show("手机号或验证码不能为空!");
            return;
        }
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            toast.show("无效的手机号!");
            return;
        }
        submitRegister();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perfectinfor_main_rl:
                // The fixed 200 ms duration overrides the animation resource; the listener is
                // attached before the animation can end, so it still receives the end event.
                Animation animFinish = AnimationUtils.loadAnimation(
                        DetailsPerfectInforActivity.this, R.anim.detailsbuy_close);
                animFinish.setDuration(200);
                mainLayout.startAnimation(animFinish);
                animFinish.setAnimationListener(new FinishOnAnimationEnd(this));
                break;
            case R.id.perfectinfor_tv_getcode://获取验证码
                // Read again on every tap, because the field may have changed since validateInput
                // last ran.
                phoneNumber = phoneEdit.getText().toString();


                if (phoneNumber.isEmpty()) {
                    toast.show("手机号不能为空!");
                    return;
                }

                if (!AppUtils.isPhoneNumber(phoneNumber)) {
                    toast.show("无效的手机号!");
                    return;
                }
                DebugLog.log("timerStatus:" + timerStatus);

                requestVerifyCode();
                break;
            case R.id.perfectinfor_btn_reg://注册
                validateInput();
                break;

        }
    }

    private void submitRegister() {
        // Both values fall back to "" when the preference has not been stored.
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder requestBody = new FormEncodingBuilder();
        // Both branches use t=visitorreg; they differ only in whether the password is included.
        if (regMode == 2) {


            requestBody.add("t", "visitorreg");
            requestBody.add("mobile", phoneNumber);
            requestBody.add("code", verifyCode);
            requestBody.add("username", username);
            requestBody.add("examid", examId);
            // The signing key is fetched again for each request.
            requestBody.add("key", AppUtils.getTokenSign());


        } else {


            requestBody.add("t", "visitorreg");
            requestBody.add("mobile", phoneNumber);
            requestBody.add("code", verifyCode);
            requestBody.add("password", password);
            requestBody.add("username", username);
            requestBody.add("examid", examId);
            requestBody.add("key", AppUtils.getTokenSign());


        }
        // The reply reaches handler tagged REG_REQUEST.
        new HttpRequest(this, handler, "https://api.exam-service.example/app/user.ashx", REG_REQUEST).doPost(requestBody.build());
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder requestBody = new FormEncodingBuilder();
        requestBody.add("t", "getcode");
        requestBody.add("mobile", phoneNumber);
        // The "bind" type tells the server what the code is for.
        requestBody.add("type", "bind");
        requestBody.add("key", AppUtils.getTokenSign());
        new HttpRequest(this, handler, "https://api.exam-service.example/app/user.ashx", GET_CODE_REQUEST).doPost(requestBody.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从SysApplication中移除
        SysApplication.getInstance().removeActivity(this);
    }


    /**
     * Forwards the countdown's end to the handler, so the UI update runs as a handler message.
     */
    private class TimerListener implements CountDownListener {
        @Override
        public void onFinish() {
            handler.sendEmptyMessage(TIMER_DONE);
        }
    }
}
