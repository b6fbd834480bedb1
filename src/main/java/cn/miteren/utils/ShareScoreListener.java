package cn.miteren.utils;

import com.umeng.socialize.UMShareListener;

/**
 * Result of sharing the app from the title menu: a successful share asks the server for the share
 * points (JFTaskFinish); the reply goes to the popup's ShareScoreHandler as what 8.
 */
class ShareScoreListener implements UMShareListener {
    final TitleItemClickListener listener;

    ShareScoreListener(TitleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        listener.popup.helper.showToast("分享成功");
        String name = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String putUrl = "http://apimvc.example/JF/JFTaskFinish?username=" + name + "&sysclassid="
                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign() + "&type=share";
        DebugLog.log("分享成功url::" + putUrl);
        new HttpRequest(AppUtils.getContext(), listener.popup.handler, putUrl, 8).doPostJson();
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        listener.popup.helper.showToast("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        listener.popup.helper.showToast("分享取消");
    }
}
