/*
 * Takes a class code (报课码) and posts it with the username to BKCodeReceive. onClick handles the
 * confirm button, the title back image and three controls inside a prompt dialog. When the
 * "IsVisitor" preference is true, showPromptDialog opens that dialog instead of sending the
 * request. Its buttons open GetBackPassActivity with type "1" or the login screen, and its close
 * image sets promptState to 2. Replies go to a ClassCodeHandler built with this activity.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import cn.miteren.view.ContentDialog;

import com.network.request.RequestParams;

public class ClassCodeActivity extends Activity implements View.OnClickListener {

    private EditText classCodeEdit;
    private TextView confirmButton;
    CustomToast toaster;
    LoadingDialog loadingDialog;
    private TitleBar titleBar;
    private String username;
    private ImageView closeImage;
    private ContentDialog promptDialog;
    /**
     * Package-visible gate: 1 allows a submission and any other value shows "不可重复提交报课码哦". Nothing
     * in this file changes it.
     */
    int canSubmit = 1;
    private Handler handler = new ClassCodeHandler(this);
    /**
     * 1表示初始化刚出现，2表示点击了关闭图片
     */
    public int promptState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_classcode);
        SysApplication.getInstance().addActivity(this);
        toaster = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        // Uses the activity as context. It defaults to "" when no username is stored.
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("激活码");
        ImageView backImage = titleBar.getBackImage();
        backImage.setOnClickListener(this);
        classCodeEdit = (EditText) findViewById(R.id.input_classcode);
        confirmButton = (TextView) findViewById(R.id.confirm_classcode);
        // Only the confirm button and back image are wired here. The dialog controls live in a
        // separately inflated view and are wired in showPromptDialog.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_classcode:
                // The visitor check runs before the empty-input check, so a visitor gets the
                // dialog even when the field is blank.
                if ((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false)) {
                    showPromptDialog();
                    return;
                }
                String input = classCodeEdit.getText().toString().trim();
                // The input is trimmed first, so whitespace-only input also counts as empty.
                if (TextUtils.isEmpty(input)) {
                    toaster.showText("报课码不能为空哦");
                    return;
                }

                if (canSubmit == 1) {
                    loadingDialog.showLoadingRes(R.string.msg_load_ing);
                    RequestParams requestParams = new RequestParams();
                    requestParams.add("username", username);
                    requestParams.add("code", input);
                    // The key comes from getTokenSign, while the other screens here use
                    // getSignKey.
                    requestParams.add("key", AppUtils.getTokenSign());
                    // Request type 1. The reply is handled by handler.
                    HttpRequest request = new HttpRequest(this, handler, "http://api.edu-service.example/app/BKCodeReceive.ashx", 1);
                    request.doPost(requestParams.build());
                } else {
                    toaster.showText("不可重复提交报课码哦");
                }
                break;
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.btn_perfect:
                // promptDialog is non-null here. These three ids get this listener only inside
                // showPromptDialog, which assigns promptDialog before it shows the dialog.
                promptDialog.dismiss();
                Intent intent = new Intent(AppUtils.getContext(), GetBackPassActivity.class);
                // The extra "type" is the string "1", not an int.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.btn_login:
                promptDialog.dismiss();
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                break;
            case R.id.img_delectprompt:
                promptDialog.dismiss();
                // A tap outside also closes the dialog, because of setCanceledOnTouchOutside, but
                // that path leaves promptState unchanged.
                promptState = 2;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    protected void showPromptDialog() {
        // Inflated with a null parent and the application-level context from AppUtils rather than
        // the activity.
        View outerView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.dialogload_prompt, null);
        outerView.findViewById(R.id.btn_perfect).setOnClickListener(this);
        outerView.findViewById(R.id.btn_login).setOnClickListener(this);
        closeImage = (ImageView) outerView.findViewById(R.id.img_delectprompt);
        closeImage.setOnClickListener(this);
        // The close icon is the prompt_delect drawable tinted with the theme's colorTheme
        // attribute.
        closeImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
        // A new dialog is built on every call and replaces the earlier reference.
        promptDialog = new ContentDialog(this, R.style.customDialog, outerView);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }
}
