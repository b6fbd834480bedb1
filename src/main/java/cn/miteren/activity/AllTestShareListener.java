/*
 * Reports the outcome of a share started from StartTestAllActivity with a toast, and writes the
 * same text to the debug log: one fixed message each for success, failure and cancel.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMShareListener;
import cn.miteren.utils.DebugLog;

class AllTestShareListener
        implements UMShareListener {
    final StartTestAllActivity activity;

    AllTestShareListener(StartTestAllActivity startTestAllActivity) {
        this.activity = startTestAllActivity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        activity.toaster.showToast("分享成功");
        DebugLog.log("分享成功");
    }

    /**
     * The throwable is not read; only the fixed failure text is shown and logged.
     */
    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable arg1) {
        activity.toaster.showToast("分享失败");
        DebugLog.log("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        activity.toaster.showToast("分享取消");
        DebugLog.log("分享取消");
    }
}
