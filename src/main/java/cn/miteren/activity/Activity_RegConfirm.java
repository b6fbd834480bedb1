/*
 * Collects a username and password after a phone number has been confirmed, checks them locally,
 * and then posts one of two requests: a plain registration, or a third-party account binding when
 * a stored th_Sign preference is not empty. onCreate reads the phone and unionid extras and the
 * stored third-party values into fields. onClick copies the three text boxes into fields before
 * any request is built, so uploadJPushTags and registerWithQq later read whatever the last submit
 * left there. Every request gets the one shared handler and its own message code.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LocationUtil;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册
 * 
 */
@SuppressLint("HandlerLeak")
public class Activity_RegConfirm extends Activity implements OnClickListener {
	/**
	 * The view fields carry ViewInject annotations, but initViews also looks each one up with
	 * findViewById, so they are set even when nothing processes the annotations.
	 */
	@ViewInject(id = R.id.regconfirm_et_username)
	private EditText etUsername;
	@ViewInject(id = R.id.regconfirm_et_pwd)
	private EditText etPassword;
	@ViewInject(id = R.id.regconfirm_et_confirm)
	private EditText etConfirm;
	@ViewInject(id = R.id.regconfirm_submit)
	private Button submitButton;

	String username;
	String password;
	private String confirmPassword;
	Context context;
	LoadingDialog loadingDialog;
	String phone = "";
	CustomToast toast;
	private String appSign;

	private String thSign;
	private String thAccessToken;
	private String thirdSign;
	private String examId;

	private TitleBar titleBar;

	/**
	 * Distinct message codes, 2 to 5, given to HttpRequest along with the shared handler; each
	 * kind of request uses its own.
	 */
	private static final int MSG_REGISTER = 2;

	private static final int MSG_THIRD_LOGIN = 3;

	private static final int MSG_THIRD_BIND = 4;

	private static final int MSG_JPUSH_TAGS = 5;

	private String unionId;

	private Handler handler = new RegConfirmHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_regconfirm);
		SysApplication.getInstance().addActivity(this);
		context = getBaseContext();
		loadingDialog = new LoadingDialog(this);
		toast = new CustomToast(this);
		// The exam id and app signature are read from AppUtils once here and reused by every
		// request this screen sends.
		examId = AppUtils.getFixedGuid();
		appSign = AppUtils.getSignValue();

		// Third-party values are read with an empty default, so an absent th_Sign yields the empty
		// string and onClick takes the plain registration path.
		thSign = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"th_Sign", "");

		thAccessToken = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "th_AccessToken", "");

		thirdSign = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "ThirdSign", "");

		Intent intent = getIntent();
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			unionId = intent.getStringExtra("unionid");
		}

		initViews();
	}

	private void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("注册");
		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
		titleBar.getBackImage().setOnClickListener(this);

		etUsername = (EditText) findViewById(R.id.regconfirm_et_username);
		etPassword = (EditText) findViewById(R.id.regconfirm_et_pwd);
		etConfirm = (EditText) findViewById(R.id.regconfirm_et_confirm);
		submitButton = (Button) findViewById(R.id.regconfirm_submit);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regconfirm_submit:
			// Kept in fields, not locals, because uploadJPushTags and registerWithQq read username
			// and password later.
			username = etUsername.getText().toString();
			password = etPassword.getText().toString();
			confirmPassword = etConfirm.getText().toString();
			if (validateInput(username, password, confirmPassword)) {
				// An empty th_Sign leads to registerUser, which posts to user.ashx with lowercase
				// field names and MSG_REGISTER. Any other value sends the third-party form below
				// to third.ashx with MSG_THIRD_BIND.
				if (thSign.isEmpty()) {
					registerUser();
				} else {

					FormEncodingBuilder params = new FormEncodingBuilder();
					params.add("t", "reg");
					params.add("Username", username);
					params.add("Password", password);
					params.add("ThAccount", thSign);
					params.add("ThAccessToken", thAccessToken);
					// Concatenating with an empty string means a missing unionid extra is sent as
					// the text null instead of passing a null reference to add.
					params.add("unionid", "" + unionId);
					params.add("ThirdSign", thirdSign);
					params.add("examId", examId);
					params.add("mobile", phone);
					params.add("from", "zhuntiku_Android");
					params.add("appsign", appSign);
					params.add("key", AppUtils.getTokenSign());
					HttpRequest httpRequest = new HttpRequest(
							AppUtils.getContext(), handler,
							"http://api.examapp.example/app/third.ashx", MSG_THIRD_BIND);
					httpRequest.doPost(params.build());
				}
			}
			break;
		case R.id.imageview_title_back:
			finish();
			break;
		}
	}

	// 提交注册信息
	private void registerUser() {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "reg");
		params.add("username", username);
		params.add("password", password);
		params.add("mobile", phone);
		params.add("examId", examId);
		params.add("from", "zhuntiku_Android");
		params.add("appsign", appSign);
		DebugLog.log("t=reg&username=" + username + "&password=***"
				+ "&mobile=" + phone + "&examId=" + examId + "&appsign="
				+ appSign);
		// The key is added after the log line, so the logged query never includes it, and the
		// password appears there only as ***.
		params.add("key", AppUtils.getTokenSign());
		HttpRequest httpRequest = new HttpRequest(this, handler,
				"http://api.examapp.example/app/user.ashx", MSG_REGISTER);
		httpRequest.doPost(params.build());
	}

	// 验证输入
	private boolean validateInput(String username, String password,
			String confirmPassword) {
		// Checks run in order and only the first failure shows a toast. Lengths are inclusive: 2
		// to 20 characters for the username and 6 to 20 for both passwords. Example: username ab,
		// password abcdef and confirm abcdeg pass every length check and fail only the equality
		// test, which shows the mismatch message.
		boolean validated = false;
		if (username.isEmpty()) {
			toast.showText("用户名不能为空!");
		} else if (username.length() < 2 || username.length() > 20) {
			toast.showText("用户名不合法!");
		} else if (password.isEmpty()) {
			toast.showText("密码不能为空!");
		} else if (password.length() < 6 || password.length() > 20) {
			toast.showText("密码不合法!");
		} else if (confirmPassword.isEmpty()) {
			toast.showText("确认密码不能为空!");
		} else if (confirmPassword.length() < 6 || confirmPassword.length() > 20) {
			toast.showText("确认密码不合法!");
		} else if (!password.equals(confirmPassword)) {
			toast.showText("两次密码录入不一致!");
		} else {
			validated = true;
		}
		return validated;
	}


	/**
	 * Sends the JPush registration id, the coordinates when available, the current username and
	 * the exam id. It relies on a submit click having filled username first; otherwise username is
	 * still null.
	 */
	final void uploadJPushTags() {
		// 上传极光标签
		boolean connectionState = JPushInterface.getConnectionState(this); // 获取推送连接状态
		String registrationID = JPushInterface.getRegistrationID(this); // 获取注册ID
		DebugLog.log("connectionState:" + connectionState
				+ ";registrationID:" + registrationID);

		double[] location = LocationUtil.getLocation();
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "add");
		params.add("Username", username);
		params.add("AppFromType", "0");
		params.add("SysClassIds", examId);
		params.add("RegistrationID", registrationID);
		// Coordinates are sent only when the first value, which is sent as Longitude, is above
		// zero, so a 0.0 result or any negative longitude leaves out both fields.
		if (location[0] > 0.0) {
			params.add("Longitude", "" + location[0]);
			params.add("Latitude", "" + location[1]);
		}
		params.add("key", AppUtils.getTokenSign());
		HttpRequest httpRequest = new HttpRequest(this, handler,
				"http://api.examapp.example/app/JPushTags.ashx", MSG_JPUSH_TAGS);
		httpRequest.doPost(params.build());
	}

	/**
	 * Builds a binding request like the third-party branch of onClick, but with a fixed ThirdSign,
	 * sysClassId in place of examId, no mobile or unionid, and AppUtils.getSignKey as the key. It
	 * reads the username and password fields set by the last submit.
	 */
	public void registerWithQq() {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "reg");
		params.add("Username", username);
		params.add("Password", password);
		params.add("ThAccount", thSign);
		params.add("ThAccessToken", thAccessToken);
		params.add("ThirdSign", "qqconn");
		params.add("sysClassId", examId);
		params.add("key", AppUtils.getSignKey());
		HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(),
				handler, "http://api.examapp.example/app/third.ashx", MSG_THIRD_BIND);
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
