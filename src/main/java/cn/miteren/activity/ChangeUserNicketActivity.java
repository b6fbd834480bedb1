/*
 * Lets the logged-in user submit a new nickname. The title bar's right text acts as the submit
 * button, and its tap posts a "modify" form with the preference-stored username and the trimmed
 * input. HttpRequest sends the reply to NicknameChangeHandler with tag 1. Empty input is rejected
 * with a toast, and nothing is sent.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.squareup.okhttp.FormEncodingBuilder;

public class ChangeUserNicketActivity extends AppCompatActivity implements View.OnClickListener {
    private String username;
    private EditText nicketEdit;
    CustomToast toastUtils;
    /**
     * The handler is built with this activity and receives the modify response, which the request
     * tags with 1.
     */
    private Handler handler = new NicknameChangeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_change_user_nicket);
        SysApplication.getInstance().addActivity(this);

        // Defaults to "" when no username is stored, and that value is still sent with the
        // request.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        toastUtils = new CustomToast(this);
        initView();
    }

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("修改昵称");
        titleBar.getBackImage().setOnClickListener(this);
        // The right-hand title text is relabelled as the submit control, set to white, and routed
        // to onClick.
        TextView rightView = titleBar.getRightText();
        rightView.setText("提交");
        rightView.setTextColor(Color.parseColor("#ffffff"));
        rightView.setOnClickListener(this);
        nicketEdit = (EditText) findViewById(R.id.input_new_nicket);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.textview_title_right: {
                String newNickname;
                // Trimming first means input made only of spaces counts as empty and is rejected.
                newNickname = nicketEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(newNickname)) {
                    FormEncodingBuilder params = new FormEncodingBuilder();
                    params.add("t", "modify");
                    params.add("username", username);
                    params.add("NickName", newNickname);
                    // This form is signed with getSignKey, where the profile screen's requests use
                    // getTokenSign.
                    params.add("key", AppUtils.getSignKey());
                    new HttpRequest(AppUtils.getContext(), handler,
                            "http://api.quizbank.example/app/user.ashx", 1).doPost(params.build());
                } else {
                    toastUtils.showText("昵称不能为空");
                }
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
