/*
 * A themed login prompt with three controls: a login button, a button that opens
 * GetBackPassActivity with type "1", and a close icon that is shown only when type is 1. The login
 * button and prompt text are hidden when the stored "ThAccount" preference is non-empty and shown
 * otherwise. onCreate applies this when the views are built, and checkAndShow reads the preference
 * again before each show. Every control dismisses the dialog after it acts.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.GetBackPassActivity;
import cn.miteren.cpazhuntiku.R;

public class LoginPromptDialog extends Dialog implements View.OnClickListener {
	private ImageView closeButton;
	private Button loginButton;
	private TextView promptText;
	/**
	 * Set only by checkAndShow. The ThAccount check later in onCreate overrides whatever this flag
	 * did to the views.
	 */
	private boolean needLogin=true;
	Context context;
	/**
	 * A value of 1 shows the close icon. Any other value hides it, leaving the buttons as the only
	 * way to act, apart from tapping outside.
	 */
	int type = 0;
	public LoginPromptDialog(Activity activity,int type) {
		super(activity, R.style.customDialog);
		this.context=activity;
		this.type =type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogload_prompt);
		findViewById(R.id.btn_perfect).setOnClickListener(this);
		promptText = (TextView) this.findViewById(R.id.dialog_prompt_tishi);
		loginButton = (Button) this.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		closeButton =(ImageView)this.findViewById(R.id.img_delectprompt);
		closeButton.setOnClickListener(this);
		closeButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
		// The ThAccount branch below sets both views again, so it decides their final visibility.
		if(!needLogin){
			loginButton.setVisibility(View.GONE);
			promptText.setVisibility(View.INVISIBLE);
		}
		if(type == 1){
			closeButton.setVisibility(View.VISIBLE);
		}else{
			closeButton.setVisibility(View.GONE);
		}
		String ThAccount =(String)PreferenceUtils.getPreference(context,"ThAccount","");
		//如果是第三方登录，不需要弹登录框
		DebugLog.log("ThAccount:"+ThAccount);
		if(!TextUtils.isEmpty(ThAccount)){
			loginButton.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
		}else{
			loginButton.setVisibility(View.VISIBLE);
			promptText.setVisibility(View.VISIBLE);
		}
	}

	public void checkAndShow(){
		try{
			String ThAccount =(String)PreferenceUtils.getPreference(context,"ThAccount","");
			if(TextUtils.isEmpty(ThAccount)){
				needLogin = true;
			}else{
				needLogin = false;
			}
			DebugLog.log("ThAccount:"+ThAccount+";isShow:"+needLogin);
			// Before the first show, onCreate has not run and loginButton is null. Either branch
			// then throws a NullPointerException, which the empty catch swallows. show() still
			// runs, and onCreate applies the preference itself.
			if(needLogin || loginButton==null){
				loginButton.setVisibility(View.VISIBLE);
				promptText.setVisibility(View.VISIBLE);
			}else{
				loginButton.setVisibility(View.GONE);
				promptText.setVisibility(View.INVISIBLE);
			}
		}catch (Exception e){

		}
		show();
		// With this set, a tap outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
	}


	/**
	 * Hides this dialog safely, and never throws an exception.
	 */
	public void dismissSafely() {
		if(this==null){
			return;
		}
		try {
			dismiss();
		} catch (Exception ex) {
			// Ignore it
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_delectprompt:
			dismissSafely();
			break;
		case R.id.btn_login:
			// The login screen is started from the owning activity's context, and the dialog is
			// closed after it.
			Intent intent5 = new Intent(context, Activity_Login.class);
			context.startActivity(intent5);
			dismissSafely();
			break;
		case R.id.btn_perfect:
			// The intent is built with the application context but started through the activity
			// context, so no NEW_TASK flag is needed.
			Intent intent1 = new Intent(AppUtils.getContext(), GetBackPassActivity.class);
			intent1.putExtra("type", "1");
			context.startActivity(intent1);
			dismissSafely();
			break;
		default:
			break;
		}
	}
}
