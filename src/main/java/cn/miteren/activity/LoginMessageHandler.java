/*
 * Handles replies posted to the login screen's Handler on the main thread. Each message's what
 * code picks a branch, and obj carries a JSON reply that Gson parses. Account login (2),
 * third-party login (4) and account binding (6) save the username, token and visitor flag to
 * preferences on success and set result 1. Code 3 only shows a loading dialog. Code 10 turns a
 * comma-separated tag list into JPush tags and an alias, then closes the activity.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.bean.JPushBean;
import cn.miteren.bean.LoginDataBean;
import cn.miteren.bean.Third3rdBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.Set;
import java.util.TreeSet;

class LoginMessageHandler extends Handler{
	/**
	 * The owning login activity, shared by all branches for its context, dialog and toast helpers,
	 * username and unionId, and for setResult, finish and uploadJPushTags.
	 */
	final Activity_Login activity;

	LoginMessageHandler(Activity_Login activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			AppUtils.dismissDialog(activity.progressHelper);
			String loginString = (String) msg.obj;
			DebugLog.log("loginString:" + loginString);
			try {
				Gson gson = new Gson();
				LoginDataBean login = gson.fromJson(loginString,
						LoginDataBean.class);
				// State 1 means success, and any other value shows the server's Message. A reply
				// that cannot be parsed ends in the catch, which shows the generic error toast.
				if (login.State == 1) {
					PreferenceUtils.putPreference(activity.context,
							"username", login.Data);
					PreferenceUtils.putPreference(activity.context,
							"loginToken", login.Token);
					PreferenceUtils.putPreference(activity.context,
							"IsVisitor", login.IsVisitor);
					activity.toastHelper.showToast("登录成功");
					// Result 1 tells the caller that login succeeded, but this branch does not
					// call finish itself.
					activity.setResult(1);

					/**
					 * 登录极光推送
					 */
					activity.uploadJPushTags();

				} else {
					activity.toastHelper.showToast(login.Message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.showToast("信息错误");
			}
			break;
		case 3:
			activity.progressHelper.showLoadingRes(R.string.msg_load_ing);
			break;
		case 4:
			// 第三方登录
			AppUtils.dismissDialog(activity.progressHelper);
			String thirdPartyString = (String) msg.obj;
			DebugLog.log("第三方登录：" + thirdPartyString);
			try {
				Gson gson = new Gson();
				Third3rdBean third = gson.fromJson(thirdPartyString,
						Third3rdBean.class);
				if (third.State == 1) {
					// The username is kept on the activity because the code 10 branch uses
					// activity.username as the push alias.
					activity.username = third.Data.username;
					activity.toastHelper.showToast("登陆成功");
					PreferenceUtils.putPreference(AppUtils.getContext(),
							"username", third.Data.username);
					PreferenceUtils.putPreference(activity.context,
							"loginToken", third.Data.Token);
					PreferenceUtils.putPreference(activity.context,
							"IsVisitor", false);
					activity.setResult(1);

					/**
					 * 登录极光推送
					 */
					activity.uploadJPushTags();
					activity.finish();
				} else {
					// A failed third-party login opens registration with request code 211, passing
					// unionId only when it is non-empty.
					Intent registerIntent = new Intent(
							AppUtils.getContext(), Activity_Register.class);
					if (!TextUtils.isEmpty(activity.unionId)) {
						registerIntent.putExtra("unionid", activity.unionId);
					}
					activity.startActivityForResult(registerIntent, 211);
				}
			} catch (Exception e) {
				// Parse failures here are only logged, with no toast, and the dialog is already
				// dismissed.
				e.printStackTrace();
			}
			break;
		case 6:
			// 第三方账号绑定
			AppUtils.dismissDialog(activity.progressHelper);
			String showBindingString = (String) msg.obj;
			DebugLog.log("绑定账号返回数据:" + showBindingString);
			try {
				Gson gson = new Gson();
				Third3rdBean third = gson.fromJson(showBindingString,
						Third3rdBean.class);
				if (third.State == 1) {
					PreferenceUtils.putPreference(AppUtils.getContext(),
							"username", third.Data.username);
					PreferenceUtils.putPreference(activity.context,
							"loginToken", third.Data.Token);
					PreferenceUtils.putPreference(activity.context,
							"IsVisitor", false);
					activity.setResult(1);
					activity.finish();
				} else {
					// Appending "" makes a null Message show as the text "null".
					activity.toastHelper.showToast(third.Message + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10:
			// 更新极光推送标签和别名
			AppUtils.dismissDialog(activity.progressHelper);
			String jPushString = (String) msg.obj;
			DebugLog.log("MainActivity 极光推送:" + jPushString);
			try {
				Gson gson = new Gson();
				JPushBean jPush = gson.fromJson(jPushString,
						JPushBean.class);
				if (jPush.State == 1) {
					// For example, Data "a,b,a" splits into three strings; the TreeSet drops the
					// duplicate and sorts them to [a, b]. filterValidTags then removes tags JPush
					// rejects.
					String[] tagString = jPush.Data.split(",");
					Set<String> set = new TreeSet<String>();
					for (int i = 0; i < tagString.length; i++) {
						set.add(tagString[i]);
					}
					Set<String> jPushSet = JPushInterface
							.filterValidTags(set);
					DebugLog.log("MainActivity set集合:" + jPushSet);
					JPushInterface.setTags(AppUtils.getContext(), jPushSet,
							new JPushTagCallback2(this));
					JPushInterface.setAlias(activity, activity.username,
							new JPushAliasCallback2(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Finish runs whether or not the reply parsed or reported success.
			activity.finish();
			break;
		}
	}
}
