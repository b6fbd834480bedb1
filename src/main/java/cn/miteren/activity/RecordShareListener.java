/*
 * Share-result callback bound to RecordPlayActivity. Success, failure and cancel each write a log
 * line and show a matching toast through activity.toast; the platform argument and the error
 * Throwable are ignored.
 */
package cn.miteren.activity;

import cn.miteren.utils.DebugLog;

import com.umeng.socialize.UMShareListener;

class RecordShareListener implements UMShareListener {
    final RecordPlayActivity activity;
    
    RecordShareListener(RecordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        DebugLog.log("分享成功");
        activity.toast.showToast("分享成功");
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable throwable) {
        DebugLog.log("分享失败");
        activity.toast.showToast("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        DebugLog.log("分享取消");
        activity.toast.showToast("分享取消");
    }
}
