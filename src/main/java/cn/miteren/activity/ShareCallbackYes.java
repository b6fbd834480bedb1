/*
 * Umeng share listener. Each outcome logs a line and shows a short text through the activity's
 * `progressHelper`. Only `onResult` also calls `recordUnlock`, with the `type` and `useName` kept
 * from construction. The subclass `ShareCallbackNo` inherits all three callbacks unchanged.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMShareListener;

import cn.miteren.utils.DebugLog;

/**
 * Share result of TestPointActivity's share-to-unlock dialog: only success records the unlock
 * (way = type) of the chapter useName.
 */
class ShareCallbackYes implements UMShareListener {
    final TestPointActivity activity;
    final int type;
    final String useName;

    ShareCallbackYes(TestPointActivity activity, int type, String useName) {
        this.activity = activity;
        this.type = type;
        this.useName = useName;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        DebugLog.log("分享成功");
        activity.progressHelper.showText("分享成功");
        // The unlock is recorded only on success and after the message is shown; error and cancel
        // leave the chapter locked.
        activity.recordUnlock(type, useName);
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        DebugLog.log("分享失败");
        activity.progressHelper.showText("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        DebugLog.log("分享取消");
        activity.progressHelper.showText("分享取消");
    }
}
