/*
 * Login screen that signs a user in with a username and password, with a WeChat or QQ account
 * through UMShareAPI, or binds such a third-party account to an existing username. The login
 * button and the Enter key on the password field run login(), which posts either a password login
 * or, once the screen is in bind mode, a bind request; thirdPartyLogin posts a third-party login.
 * Every request replies through the shared handler, whose login and bind branches save the
 * returned LoginResultBean and username to preferences, set result 1 and finish. The username,
 * password, examId and unionId fields are shared by the request builders and the handler.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.LoginResultBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LocationUtil;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.titlebar.TitleBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * HandlerLeak is suppressed because handler is an anonymous Handler subclass kept as an instance
 * field.
 */
@SuppressLint("HandlerLeak")
public class Activity_Login extends Activity implements View.OnClickListener {
	private EditText et_username;
	private EditText et_password;
	private TextView tv_register;
	private TextView tv_get_back_pass;
	private TextView tv_wechat_login;
	private TextView tv_QQ_login;
	private Button btn_login;
	/**
	 * Sent with third-party login and bind requests through string concatenation, so an unset
	 * value is sent as the text "null"; a successful third-party login resets it to empty.
	 */
	String unionId;

	private TextView tv_third_logint;
	private UMShareAPI mShareAPI;

	/**
	 * Request ids given to HttpRequest and matched in handler against msg.arg2.
	 */
	private static final int REQUEST_LOGIN = 2;
	private static final int REQUEST_REGISTER = 3;
	private static final int REQUEST_THIRD_LOGIN = 4;
	private static final int REQUEST_CHECK = 5;
	private static final int REQUEST_THIRD_BIND = 6;
	Context context;
	LoadingDialog progressHelper;

	/**
	 * Sent as ThAccount and ThAccessToken in the bind request built by login().
	 */
	String thirdAccount;
	String thirdAccessToken;
	private String thirdSign;
	CustomToast toastHelper;
	private TitleBar titleBar;

	/**
	 * Filled by login() from the text fields and read later by loginWithPassword, the bind request
	 * and uploadJPushTags, so they hold the last values submitted.
	 */
	String username, password;
	private int loginType = 1;
	private String examId;
	/**
	 * Request id for the push-tag upload; its value 10 is what the handler's case 10 matches,
	 * which only logs the reply.
	 */
	private final int jpushTagsCode = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_login);
		// Registered with SysApplication here and removed again in onDestroy.
		SysApplication.getInstance().addActivity(this);
		mShareAPI = UMShareAPI.get(this);
		context = getBaseContext();
		progressHelper = new LoadingDialog(this);
		toastHelper = new CustomToast(this);
		// Both tests compare constant strings, so examId always comes from the saved "examId"
		// preference, or empty when none is stored; it is sent as sysClassId or SysClassIds with
		// every request this screen posts.
		if ("1".equals("2")) {
			examId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
		} else if ("1".equals("1")) {
			examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		}
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to UMShareAPI first so the OAuth flow started by doOauthVerify
		// can finish; only code 211, used for the register screen, is handled here.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 211) {
			// Result 1 is passed on to this screen's caller before closing, the same code the
			// login branches use for success.
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
			if (resultCode == 2)// 第三方登录绑定页面
			{
				// Switches to bind mode: login() checks the button text for the login word, so the
				// new label sends the next submit to the bind request. INVISIBLE keeps the hidden
				// views' space, while the bind button in onClick uses GONE.
				titleBar.setTitle("绑定登录");
				btn_login.setText("立即绑定");
				tv_register.setVisibility(View.INVISIBLE);
				tv_third_logint.setVisibility(View.INVISIBLE);
				tv_QQ_login.setVisibility(View.INVISIBLE);
				tv_wechat_login.setVisibility(View.INVISIBLE);

			}
		}
	}

	private void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("登录账号");
		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
		et_username = (EditText) findViewById(R.id.login_et_usernum);
		et_password = (EditText) findViewById(R.id.login_et_userpwd);
		btn_login = (Button) findViewById(R.id.login_btn_login);
		Drawable drawable = AppUtils.getDrawableRes(R.mipmap.login_login);
		btn_login.setBackgroundDrawable(AppUtils.tintDrawable(drawable, R.attr.colorPagerText));

		tv_register = (TextView) findViewById(R.id.login_tv_register);

		tv_third_logint = (TextView) findViewById(R.id.login_tv_third);
		tv_wechat_login = (TextView) findViewById(R.id.login_tv_wechat);
		tv_QQ_login = (TextView) findViewById(R.id.login_tv_qq);
		tv_get_back_pass = (TextView) findViewById(R.id.get_back_pass);
		Drawable mDrawable = AppUtils.getDrawableRes(R.mipmap.u_login_wechat);
		tv_wechat_login.setCompoundDrawables(null, AppUtils.tintDrawable(mDrawable,
				R.attr.colorTheme), null, null);

		mDrawable = AppUtils.getDrawableRes(R.mipmap.u_login_qq);
		tv_QQ_login.setCompoundDrawables(null,
				AppUtils.tintDrawable(mDrawable, R.attr.colorTheme), null, null);

		tv_QQ_login.setOnClickListener(this);
		tv_wechat_login.setOnClickListener(this);
		titleBar.getBackImage().setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_get_back_pass.setOnClickListener(this);
		findViewById(R.id.callphone_btn_bind).setOnClickListener(this);
		findViewById(R.id.callphone_btn_reg).setOnClickListener(this);
		// This local shadows the username field, so the field stays unset until login() runs; a
		// name saved by earlier logins is prefilled with the cursor at its end.
		String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		if (!TextUtils.isEmpty(username)) {
			et_username.setText(username);
			et_username.setSelection(username.length());
		}
		et_password.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter runs login() only on key-up, but returns true for both down and up so the
				// whole key press is consumed and one press submits once.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						login();
					}
					return true;
				}
				return false;
			}
		});
	}

	public void login() {

		username = et_username.getText().toString();
		password = et_password.getText().toString();
		if (!validateInput(username, password)) {
			return;
		}
		DebugLog.log("Activity_Login username:" + username);
		// Text containing the login word posts a password login; any other label, such as the bind
		// label set by bind mode, posts a bind request that ties thirdAccount and thirdAccessToken
		// to these credentials.
		if (btn_login.getText().toString().contains("登录"))// 登录
		{
			loginWithPassword();
		} else {
			// 绑定第三方账号
			FormEncodingBuilder params = new FormEncodingBuilder();
			params.add("t", "bind");
			params.add("Username", username);
			params.add("Password", password);
			params.add("ThAccount", thirdAccount);
			params.add("ThAccessToken", thirdAccessToken);
			params.add("unionid", unionId + "");
			// ThirdSign is read from preferences, not from the thirdSign field; onDestroy clears
			// this key to empty.
			String th_sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "ThirdSign", "");
			params.add("ThirdSign", th_sign);
			params.add("sysClassId", examId);
			params.add("key", AppUtils.getTokenSign());
			DebugLog.log("t=bind&username=" + username + "&ThAccount=" + thirdAccount
					+ "&ThirdSign=" + th_sign + "&sysClassId=" + examId + "&key=" + AppUtils.getTokenSign());
			new HttpRequest(AppUtils.getContext(), handler, "https://api.examapp.example/app/third.ashx", REQUEST_THIRD_BIND)
					.doPost(params.build());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn_login:// 登录
			login();
			break;
		case R.id.imageview_title_back:// 标题栏返回
			// Result 0 marks a cancel, against the 1 set on every success path.
			setResult(0);
			finish();
			break;
		case R.id.login_tv_register:// 注册页面
			Intent intent = new Intent(this, Activity_Register.class);
			intent.putExtra("type", "login");
			// Request code 211 brings the register screen's result back to onActivityResult.
			startActivityForResult(intent, 211);
			break;
			case R.id.get_back_pass:
				Intent intent1=new Intent(AppUtils.getContext(),GetBackPassActivity.class);
				intent1.putExtra("type","0");
				startActivity(intent1);

				break;
		case R.id.login_tv_wechat:// 微信登录
				// Starts WeChat OAuth; its outcome goes to umAuthListener, which is shared with
				// the QQ button.
				mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);

			break;
		case R.id.login_tv_qq:// QQ登录
				mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);

			break;
		case R.id.callphone_btn_bind:// 绑定登录
			// Same bind mode as after registration, but GONE also frees the hidden views' layout
			// space.
			titleBar.setTitle("绑定登录");
			btn_login.setText("立即绑定");
			tv_register.setVisibility(View.GONE);
			tv_third_logint.setVisibility(View.GONE);
			tv_QQ_login.setVisibility(View.GONE);
			tv_wechat_login.setVisibility(View.GONE);
			break;
		case R.id.callphone_btn_reg:// 注册页面
		{
			startActivityForResult(new Intent(this, Activity_Register.class), 211);
		}
			break;
		}
	}

	/**
	 * Listener that receives the OAuth results for both platforms; it is built with this activity.
	 */
	private UMAuthListener umAuthListener = new cn.miteren.activity.ThirdPartyAuthListener2(this);

	/**
	 * Shows the loading dialog, which the handler dismisses on any reply, and posts a login where
	 * the access token goes as ThAccount and ThirdSign is "qqconn" for QQ and "qqweixin" for every
	 * other platform, which from this screen's buttons means WeChat.
	 */
	void thirdPartyLogin(com.umeng.socialize.bean.SHARE_MEDIA platform, String accessToken) {
		progressHelper.showLoadingRes(R.string.msg_load_ing);
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "login");
		params.add("ThAccount", accessToken);
		if (platform == SHARE_MEDIA.QQ) {
			params.add("ThirdSign", "qqconn");
		} else {
			params.add("ThirdSign", "qqweixin");
		}
		params.add("unionid", unionId + "");
		params.add("sysClassId", examId);
		params.add("key", AppUtils.getTokenSign());
		new HttpRequest(AppUtils.getContext(), handler, "http://api.examapp.example/app/third.ashx", REQUEST_THIRD_LOGIN)
				.doPost(params.build());
	}

	/** 用户名密码登录 */
	private void loginWithPassword() {
		// Uses AppUtils.getSignKey for key, while the third-party and push requests use
		// getTokenSign; the reply arrives in the REQUEST_LOGIN branch.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "login");
		params.add("username", username);
		params.add("password", password);
		params.add("sysClassId", examId);
		params.add("key", AppUtils.getSignKey());
		new HttpRequest(this, handler, "https://api.examapp.example/app/user.ashx", REQUEST_LOGIN).doPost(params.build());
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// HttpRequest sends the request id as what; the cases below read it as arg2 under REQUEST_CODE.
			msg.arg2 = msg.what;
			msg.what = BaseActivity.REQUEST_CODE;
			// Dismissed on every reply, although loginWithPassword and the bind request never show
			// the dialog.
			progressHelper.dismiss();
			switch (msg.what) {
			case BaseActivity.REQUEST_CODE:
				// The reply body is used by every branch and is shown as a toast when parsing
				// fails.
				String errorJson = (String) msg.obj;
				try {
					switch (msg.arg2) {
					case REQUEST_LOGIN:
						// 解析json对象
						LoginResultBean resultBean = JSON.parseObject(errorJson, LoginResultBean.class);
						// 保存内容
						DebugLog.log("总返回：" + errorJson);
						// The client name stored here is overwritten two lines below, so the typed
						// username is the value that stays saved.
						PreferenceUtils.putPreference(AppUtils.getContext(), "username", resultBean.getClientName());
						toastHelper.showText("登录成功");

						PreferenceUtils.putPreference(AppUtils.getContext(), "username", username);
						PreferenceUtils.putPreference(AppUtils.getContext(), "resultBean", resultBean);
						// Reads the stored bean back only to log its client name.
						LoginResultBean myresultBean = (LoginResultBean) PreferenceUtils
								.getPreference(AppUtils.getContext(), "resultBean", new LoginResultBean());
						DebugLog.log(myresultBean.getClientName() + "================");
						setResult(1);
                      // Posted before finish(); its reply still reaches this handler under code
                      // 10.
                      uploadJPushTags();
						finish();
						break;
					case REQUEST_CHECK:// 判断微信或者QQ是否已经被绑定
						JSONObject jsonObject = JSON.parseObject(errorJson);
						String b = jsonObject.getString("bind");
						// A bind value containing "5" shows the server message and keeps the
						// screen open; if the bind field is missing, getString returns null, this
						// throws, and the catch shows the raw reply.
						if (b.contains("5")) {
							toastHelper.showText(jsonObject.getString("msg"));
						} else {
							// 解析json对象
							resultBean = JSON.parseObject(errorJson, LoginResultBean.class);
							// 保存内容
							PreferenceUtils.putPreference(AppUtils.getContext(), "username", resultBean.getClientName());
							toastHelper.showText("登录成功");
							setResult(1);
							finish();
						}
						break;
					case REQUEST_REGISTER:
						JSONObject obj = JSON.parseObject(errorJson);
						String msg2 = obj.getString("msg");
						toastHelper.showText(msg2);
						// A missing status unboxes null and throws, so the catch shows the raw
						// reply instead.
						if (obj.getInteger("status") == 1) {
							// 解析json对象
							resultBean = JSON.parseObject(errorJson, LoginResultBean.class);
							// 保存内容
							PreferenceUtils.putPreference(AppUtils.getContext(), "username", resultBean.getClientName());
							finish();
						}
						break;
					case REQUEST_THIRD_LOGIN:
						// 判断是否绑定
						JSONObject jsonObject2 = JSON.parseObject(errorJson);
						int status2 = jsonObject2.getInteger("status");
						int eBind = jsonObject2.getInteger("bind");
						// For example, status 2 with bind 1 still counts as unbound; both fields
						// must be present, because unboxing a missing one throws into the catch.
						if (status2 == 2 || eBind == 3)// 没有绑定用户
						{
							Toast.makeText(context, "暂无绑定用户！", Toast.LENGTH_SHORT).show();
							// 绑定登录页面
							titleBar.setTitle("绑定登录");
							btn_login.setText("立即绑定");
							// loginType is set to 2 here and is not read anywhere in this class.
							loginType = 2;
							tv_register.setVisibility(View.INVISIBLE);
							tv_third_logint.setVisibility(View.INVISIBLE);
							tv_QQ_login.setVisibility(View.INVISIBLE);
							tv_wechat_login.setVisibility(View.INVISIBLE);
						} else {
							// 解析json对象
							resultBean = JSON.parseObject(errorJson, LoginResultBean.class);
							// 保存内容
							PreferenceUtils.putPreference(AppUtils.getContext(), "username", resultBean.getClientName());
							DebugLog.log("登录成功：" + errorJson);
							// uploadJPushTags sends the username field, which only login() fills.
							username = resultBean.getClientName();
							// Cleared so later requests do not reuse this union id.
							unionId = "";
							setResult(1);
							uploadJPushTags();
							finish();

						}
						break;
					case REQUEST_THIRD_BIND:
						// 解析json对象
						resultBean = JSON.parseObject(errorJson, LoginResultBean.class);
						// 保存内容
						PreferenceUtils.putPreference(AppUtils.getContext(), "username", resultBean.getClientName());
						// As in the password branch, the typed username replaces the client name
						// just stored.
						PreferenceUtils.putPreference(AppUtils.getContext(), "username", username);
						PreferenceUtils.putPreference(AppUtils.getContext(), "resultBean", resultBean);
						setResult(1);
						finish();
						break;
					case 10:
						DebugLog.log(errorJson);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log(android.util.Log.getStackTraceString(e));
					toastHelper.showText(errorJson);
				}
				break;
			case BaseActivity.ERROR_CODE:
				toastHelper.showText((String) msg.obj);
				break;
			case 0:
				if (msg.what == 0 && msg.arg1 == 0) {
					toastHelper.showText("用户名或密码错误");
				}
				break;
			}
		}
	};

	/**
	 * 用户名密码验证
	 */
	private boolean validateInput(String userName, String passWord) {
		boolean validation = false;
		// 检查用户名
		if (userName.isEmpty()) {
			toastHelper.showText("用户名不能为空!");
		} else if (passWord.isEmpty()) {
			toastHelper.showText("密码不能为空!");
		} else {
			validation = true;
		}
		return validation;
	}

	/**
	 * 绑定jpush操作
	 */
	final void uploadJPushTags() {
		// The connection state is only logged; the registration id is sent whatever that state is.
		boolean connectionState = JPushInterface.getConnectionState(this);
		String registrationID = JPushInterface.getRegistrationID(this);
		DebugLog.log("connectionState:" + connectionState + ";registrationID:" + registrationID);
		double[] location = LocationUtil.getLocation();
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "add");
		params.add("Username", username);
		params.add("AppFromType", "0");
		params.add("SysClassIds", examId);
		params.add("RegistrationID", registrationID);
		// Coordinates are added only when location[0], sent as Longitude, is positive, so a zero
		// or negative value leaves out both fields.
		if (location[0] > 0) {
			params.add("Longitude", location[0] + "");
			params.add("Latitude", location[1] + "");
		}
		params.add("key", AppUtils.getTokenSign());
		new HttpRequest(this, handler, "http://api.examapp.example/app/JPushTags.ashx", jpushTagsCode).doPost(params.build());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the three third-party preference keys so a later screen does not pick up a stale
		// ThirdSign for its bind request.
		SysApplication.getInstance().removeActivity(this);
		PreferenceUtils.putPreference(AppUtils.getContext(), "th_Sign", "");
		PreferenceUtils.putPreference(AppUtils.getContext(), "th_AccessToken", "");
		PreferenceUtils.putPreference(AppUtils.getContext(), "ThirdSign", "");
	}
}
