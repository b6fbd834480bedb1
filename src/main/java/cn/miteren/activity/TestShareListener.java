/*
 * Shows StartTestActivity's toast for each share outcome: success, failure or cancel. Unlike the
 * all-test listener, it writes nothing to the debug log, and the throwable passed to onError is
 * not read.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMShareListener;

class TestShareListener
        implements UMShareListener {
    final StartTestActivity activity;

    TestShareListener(StartTestActivity startTestActivity) {
        this.activity = startTestActivity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        activity.toastHelper.showToast("分享成功");
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable arg1) {
        activity.toastHelper.showToast("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        activity.toastHelper.showToast("分享取消");
    }
}
