/*
 * Share-result listener for the download screen that starts an unlock once sharing succeeds.
 */
package cn.miteren.activity;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.utils.DebugLog;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ZhangjieShareListener implements UMShareListener {

    final ZhangjieKeDownLoadActivity activity;
    final ClassHoursList list;

    ZhangjieShareListener(ZhangjieKeDownLoadActivity activity, ClassHoursList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Sets pendingHour to the shared class hour before calling submitUnlock. The error and
        // cancel paths only show a toast and start no unlock.
        activity.toaster.showToast("分享成功");
        activity.pendingHour = list;
        DebugLog.log("分享成功");
        activity.submitUnlock();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        activity.toaster.showToast("分享失败");
        DebugLog.log("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        activity.toaster.showToast("分享取消");
        DebugLog.log("分享取消");
    }
}
