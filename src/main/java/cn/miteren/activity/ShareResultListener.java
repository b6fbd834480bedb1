/*
 * Reports the outcome of a UMeng share on SelfExamCourseDetailActivity: success, error and cancel
 * each log a line and show a matching toast through the activity's toaster.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMShareListener;

import cn.miteren.utils.DebugLog;

class ShareResultListener implements UMShareListener {
    final SelfExamCourseDetailActivity activity;

    ShareResultListener(SelfExamCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        DebugLog.log("分享成功");
        activity.toaster.showToast("分享成功");
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable throwable) {
        DebugLog.log("分享失败");
        activity.toaster.showToast("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        DebugLog.log("分享取消");
        activity.toaster.showToast("分享取消");
    }
}
