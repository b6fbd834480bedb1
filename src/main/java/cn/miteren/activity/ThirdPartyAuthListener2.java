/*
 * Completes a third-party login through Umeng: on success it copies openid, access_token and
 * unionid onto the login activity, saves the first two and a platform tag in preferences, then
 * starts the activity's own third-party login and toasts success; errors and cancellations are
 * only logged.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMAuthListener;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import java.util.Map;

class ThirdPartyAuthListener2 implements UMAuthListener {
	final Activity_Login activity;
	ThirdPartyAuthListener2(Activity_Login activity) {
		this.activity = activity;
	}
	@Override
	public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> data) {
		DebugLog.log("platform:" + platform + ";action:" + action
				+ ";data:" + data.toString());
		activity.thirdAccount = data.get("openid");
		activity.thirdAccessToken = data.get("access_token");
		activity.unionId = data.get("unionid");
		// The empty-string prefix stores a missing value as the text "null" instead of a null
		// preference.
		PreferenceUtils.putPreference(AppUtils.getContext(), "th_Sign",
				"" + activity.thirdAccount);
		PreferenceUtils.putPreference(AppUtils.getContext(),
				"th_AccessToken", "" + activity.thirdAccessToken);
		// WeChat is tagged qqweixin; every other platform is tagged qqconn.
		if (platform == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN) {
			PreferenceUtils.putPreference(AppUtils.getContext(),
					"ThirdSign", "qqweixin");
		}else {
			PreferenceUtils.putPreference(AppUtils.getContext(),
					"ThirdSign", "qqconn");
		}
		// The preferences are written before thirdPartyLogin runs, so they already hold this
		// account.
		activity.thirdPartyLogin(platform, activity.thirdAccount);
		activity.toastHelper.showToast(platform + "授权成功");
	}

	@Override
	public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable t) {
		DebugLog.log("授权失败");
	}

	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
		DebugLog.log("授权取消");
	}
	
}
