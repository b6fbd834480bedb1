/*
 * Receives the outcome of a third-party login for ChangeUserInfoActivity. On success it copies the
 * token and ids onto the activity and asks for the WeChat user profile; errors and cancels only
 * log and toast.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

import cn.miteren.utils.DebugLog;

class ThirdPartyAuthListener implements UMAuthListener {
    final ChangeUserInfoActivity owner;

    ThirdPartyAuthListener(ChangeUserInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> data) {
        // only the keys are logged, the values hold the access token
        DebugLog.log("platform:" + platform + ";action:" + action + ";data:" + data.keySet().toString());
        // accessToken and openId stay on the activity because UserInfoHandler's message 4 passes
        // them on to bindThirdParty.
        owner.accessToken = data.get("access_token");
        owner.openId = data.get("openid");
        owner.unionId = data.get("unionid");
        owner.requestWeixinUserInfo(owner.accessToken, owner.openId);
        owner.toastUtils.showToast("授权成功，请稍等...");
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable t) {
        DebugLog.log("授权失败");
        owner.toastUtils.showToast("授权失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
        DebugLog.log("授权取消");
        owner.toastUtils.showToast("授权取消");
    }
}
