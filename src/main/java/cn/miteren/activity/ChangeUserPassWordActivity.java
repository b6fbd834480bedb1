/*
 * Lets the signed-in user change their password. onCreate reads the stored username and builds the
 * title bar, whose back image and right-hand "提交" text both route to onClick. On submit, onClick
 * checks the three fields, shows a loading dialog and posts a modifypassword request whose reply
 * goes to a ChangePasswordHandler built with this activity. The activity registers itself with
 * SysApplication in onCreate and removes itself in onDestroy.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.network.request.RequestParams;

/**
 * 修改密码
 */
public class ChangeUserPassWordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read only in onClick, and each value is trimmed before it is checked or sent.
     */
    private EditText preEditText, newPwdEditText, confirmPwdEditText;     //原始密码,新密码,确认新密码
    /**
     * Read once in onCreate with a default of "", and sent as is with the request even when empty.
     */
    private String username;
    CustomToast toaster;
    LoadingDialog loadingDialog;
    private TextView usernameView;
    /**
     * Package-visible and set to the trimmed new password only after all checks pass; it is not
     * read within this file.
     */
    String newPassword;
    private final int requestType = 1;
    /**
     * Built at field initialisation and handed to HttpRequest, which delivers the reply through
     * it.
     */
    private Handler handler = new ChangePasswordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so that any theme it sets is in place when the layout is
        // inflated.
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_change_user_pass_word);
        // Paired with removeActivity in onDestroy; keep both calls together.
        SysApplication.getInstance().addActivity(this);
        toaster = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        // The cast assumes "username" was stored as a String.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        initViews();
    }

    private void initViews() {
        // onClick switches on imageview_title_back and textview_title_right, the ids of the back
        // image and right text taken from this title bar.
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("修改密码");
        ImageView backImage = titleBar.getBackImage();
        backImage.setOnClickListener(this);
        TextView rightText = titleBar.getRightText();
        rightText.setText("提交");
        rightText.setTextColor(Color.parseColor("#ffffff"));
        rightText.setOnClickListener(this);
        usernameView = (TextView) findViewById(R.id.username_change);
        preEditText = (EditText) findViewById(R.id.pre_password_et);
        newPwdEditText = (EditText) findViewById(R.id.new_password_et);
        confirmPwdEditText = (EditText) findViewById(R.id.cofirm_new_password_et);
        usernameView.setText("账户:" + username);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.textview_title_right:
                String oldPwd = preEditText.getText().toString().trim();
                String newPwd = newPwdEditText.getText().toString().trim();
                String confirmPwd = confirmPwdEditText.getText().toString().trim();
                // The checks run in order: any empty field shows "密码不能为空", then the length check,
                // then the match check. The old password is never length-checked.
                if (!oldPwd.equals("") && !newPwd.equals("") && !confirmPwd.equals("")) {
                    // For example, new and confirm both "12345" (length 5) stop here with
                    // "密码不能少于六位" and no request is sent.
                    if (newPwd.length() < 6 || confirmPwd.length() < 6) {
                        toaster.showText("密码不能少于六位");
                        return;
                    }
                    // The comparison runs on trimmed text, so "123456 " and "123456" count as
                    // equal.
                    if (!newPwd.equals(confirmPwd)) {
                        toaster.showText("两次密码输入不一致");
                        return;
                    }
                    // The dialog is not dismissed anywhere in this file.
                    loadingDialog.showLoadingRes(R.string.msg_load_ing);
                    RequestParams requestParams = new RequestParams();
                    requestParams.add("t", "modifypassword");
                    requestParams.add("username", username);
                    requestParams.add("oldpassword", oldPwd);
                    requestParams.add("newpassword", newPwd);
                    requestParams.add("newpassword2", confirmPwd);
                    newPassword = newPwd;
                    requestParams.add("key", AppUtils.getSignKey());
                    // Request type 1 goes to HttpRequest together with the handler that receives
                    // the result.
                    HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "https://api.edu-service.example/app/user.ashx", requestType);
                    request.doPost(requestParams.build());
                } else {
                    toaster.showText("密码不能为空");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
