/*
 * Lets a user verify a phone number by SMS code and then either reset the password or register the
 * phone, with the mode taken from the "type" intent extra. "0" means password reset; any other
 * value shows the bind layout with confirm greyed out and unclickable, and an in-page link can
 * switch to reset mode. The code button checks the number and posts the matching code request.
 * Confirm checks the phone, the code and, unless regType is 2, the password before posting a reset
 * or a registration. Each request posts form parameters to one user endpoint with its own REQ_*
 * number and GetBackPassHandler, and a 60-second CountDownTimerService drives the code button.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.http.RequestParams;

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
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

/**
 * 密码找回页面
 */
public class GetBackPassActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * CountDownCallback sends this message when the countdown ends.
     */
    private static final int MSG_LOAD_DONE = 0x05;
    /**
     * "0" makes confirm submit a password reset and "1" a registration. Any other value, including
     * null, shows the bind layout, but confirm then submits nothing.
     */
    private String actionType;
    private EditText phoneInput;
    private EditText codeInput;
    TextView getCodeButton;
    private EditText newPassInput;
    TextView confirmButton;
    CustomToast toaster;
    LoadingDialog loadingDialog;
    LinearLayout bindLayout;
    private RelativeLayout passLayout;
    TextView loginLink;
    private TextView getBackLink;
    private TitleBar titleBar;
    TextView improveMessage;
    ImageView phoneIcon;
    CountDownTimerService countDownTimer;
    private String phone;
    private String code;
    private String password;
    int countdownStep = 0;
    /**
     * The last argument given to HttpRequest, one value for each of the four posts.
     */
    private final int REQ_PASS_CODE = 0x01;
    private final int REQ_RESET_PASS = 0x02;
    private final int REQ_BIND_CODE = 0x03;
    private final int REQ_REGISTER = 0x04;
    /**
     * When this is 2, the password becomes optional on confirm and is left out of the registration
     * request.
     */
    int regType = 0;
    private Handler handler = new GetBackPassHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_get_back_pass);
        SysApplication.getInstance().addActivity(this);
        toaster = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        actionType = getIntent().getStringExtra("type");
        // 60 * 1000 ms gives a 60-second countdown. CountDownCallback is the only finish hook
        // given to the timer.
        countDownTimer = CountDownTimerService.getInstance(new CountDownCallback(), 60 * 1000);
        initViews();
        // Runs after initViews so getCodeButton exists; if the timer from getInstance is already
        // counting, the button shows the remaining time.
        updateCodeButton();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.getback_et_phonenum);
        codeInput = (EditText) findViewById(R.id.getback_et_verifycode);
        getCodeButton = (TextView) findViewById(R.id.getback_tv_getcode);
        newPassInput = (EditText) findViewById(R.id.getback_newpass_et);
        confirmButton = (TextView) findViewById(R.id.getback_confirm);
        bindLayout = (LinearLayout) findViewById(R.id.back_pass_ll);
        passLayout = (RelativeLayout) findViewById(R.id.getback_rll);
        loginLink = (TextView) findViewById(R.id.getback_login);
        getBackLink = (TextView) findViewById(R.id.getback_getback);
        improveMessage = (TextView) findViewById(R.id.improve_message);
        phoneIcon = (ImageView) findViewById(R.id.getback_phone_iv);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        getBackLink.setOnClickListener(this);
        titleBar = new TitleBar(this);
        // Reset mode hides passLayout. Bind mode hides bindLayout and disables confirm until the
        // getback link switches to reset mode.
        if (!TextUtils.isEmpty(actionType) && actionType.equals("0")) {
            titleBar.setTitle("密码找回");
            passLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("绑定手机");
            bindLayout.setVisibility(View.GONE);
            confirmButton.setBackgroundColor(AppUtils.getColorRes(android.R.color.darker_gray));
            confirmButton.setClickable(false);
        }
        titleBar.getBackImage().setOnClickListener(this);
    }

    private void updateCodeButton() {
        // State 0 shows the idle label in the accent color and accepts clicks. State 1 shows whole
        // remaining seconds and blocks clicks; for example, 42500 ms shows "42s". Any other state
        // leaves the button unchanged.
        switch (countDownTimer.getState()) {
            case 0:
                getCodeButton.setText("获取验证码");
                getCodeButton.setClickable(true);
                getCodeButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                break;
            case 1:
                getCodeButton.setText(countDownTimer.getRemainingTime() / 1000 + "s");
                getCodeButton.setClickable(false);
                getCodeButton.setBackgroundColor(Color.parseColor("#eeeeee"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getback_tv_getcode: {
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toaster.showText("手机号不能为空！");
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    toaster.showText("无效的手机号!");
                } else {
                    // The same button sends the reset code in mode "0" and the bind code
                    // otherwise, but only after the number passes both checks.
                    if (!TextUtils.isEmpty(actionType) && actionType.equals("0")) {
                        requestPassCode();
                    } else {
                        requestBindCode();
                    }
                }
            }
            break;
            case R.id.getback_confirm: {
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                password = newPassInput.getText().toString().trim();
                // The password check is skipped only when regType is 2. With regType 0 and an
                // empty password, the password toast shows before the phone is checked.
                if (regType == 2 || !TextUtils.isEmpty(password)) {
                    if (TextUtils.isEmpty(phone)) {
                        toaster.showText("手机号码不能为空");
                    } else if (!AppUtils.isPhoneNumber(phone)) {
                        toaster.showText("无效的手机号!");
                    } else if (TextUtils.isEmpty(code)) {
                        toaster.showText("验证码不能为空");
                    } else {
                        if (!TextUtils.isEmpty(actionType) && actionType.equals("0")) {
                            submitResetPassword();
                        } else if (!TextUtils.isEmpty(actionType) && actionType.equals("1")) {
                            submitRegister();
                        }
                    }
                } else {
                    toaster.showText("密码不能为空");
                }
            }
            break;
            case R.id.getback_login: {
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                finish();
            }
            break;
            case R.id.getback_getback: {
                // Switches to reset mode in place: it clears all three inputs, shows bindLayout,
                // and re-enables the confirm button that bind mode disabled.
                actionType = "0";
                titleBar.setTitle("密码找回");
                passLayout.setVisibility(View.GONE);
                improveMessage.setVisibility(View.GONE);
                phoneIcon.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
                phoneInput.setText("");
                codeInput.setText("");
                newPassInput.setText("");
                // Refreshes the code button, so a countdown that is still running keeps showing
                // after the switch.
                updateCodeButton();
                confirmButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                confirmButton.setClickable(true);
            }
            break;
            case R.id.imageview_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void submitRegister() {
        String userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        RequestParams params = new RequestParams();
        // With regType 2, the registration is sent without the password parameter; every other
        // field is the same in both branches.
        if (regType == 2) {
            params.add("t", "visitorreg");
            params.add("mobile", phone);
            params.add("code", code);
            params.add("username", userName);
            params.add("examid", examId);
            params.add("sysclassid", AppUtils.getFixedGuid());
            params.add("key", AppUtils.getTokenSign());
            DebugLog.log("mobile:" + phone + ";code:" + code + ";username:" + userName + ";examid:" + examId + ";sysclassid:" + AppUtils.getFixedGuid());
        } else {
            params.add("t", "visitorreg");
            params.add("mobile", phone);
            params.add("code", code);
            params.add("password", password);
            params.add("username", userName);
            params.add("examid", examId);
            params.add("sysclassid", AppUtils.getFixedGuid());
            params.add("key", AppUtils.getTokenSign());
        }
        // REQ_REGISTER tells this reply apart from the other three posts, which go to the same
        // endpoint through the same handler.
        HttpRequest httpRequest = new HttpRequest(this, handler, "https://api.example/app/user.ashx", REQ_REGISTER);
        httpRequest.doPost(params.build());
    }

    /**
     * Posts the mobile, code and new password; it is reached only when actionType is "0".
     */
    private void submitResetPassword() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        RequestParams params = new RequestParams();
        params.add("t", "getbackpassword");
        params.add("mobile", phone);
        params.add("code", code);
        params.add("password", password);
        params.add("key", AppUtils.getTokenSign());
        HttpRequest httpRequest = new HttpRequest(this, handler, "https://api.example/app/user.ashx", REQ_RESET_PASS);
        httpRequest.doPost(params.build());
    }

    /**
     * Asks for the reset code. requestBindCode differs only in its action value, an added type of
     * "bind", and REQ_BIND_CODE.
     */
    private void requestPassCode() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        RequestParams params = new RequestParams();
        params.add("t", "getbackpasswordcode");
        params.add("mobile", phone);
        params.add("key", AppUtils.getTokenSign());
        HttpRequest codeRequest = new HttpRequest(this, handler, "https://api.example/app/user.ashx", REQ_PASS_CODE);
        codeRequest.doPost(params.build());
    }

    private void requestBindCode() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        RequestParams params = new RequestParams();
        params.add("t", "getcode");
        params.add("mobile", phone);
        params.add("type", "bind");
        params.add("key", AppUtils.getTokenSign());
        HttpRequest codeRequest = new HttpRequest(this, handler, "https://api.example/app/user.ashx", REQ_BIND_CODE);
        codeRequest.doPost(params.build());
    }

    /**
     * Makes the code button clickable again and reattaches this activity as its listener.
     */
    private void enableCodeButton() {
        getCodeButton.setClickable(true);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message, including a late MSG_LOAD_DONE, so the handler does not
        // touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * 读秒回调
     */
    private class CountDownCallback implements CountDownListener {
        @Override
        public void onFinish() {
            handler.sendEmptyMessage(MSG_LOAD_DONE);
        }
    }

}
