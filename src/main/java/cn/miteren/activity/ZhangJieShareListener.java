/*
 * Reports the outcome of a share action to the user. The success, failure and cancel callbacks
 * each log a line and show a matching toast through the activity's toast helper. The platform
 * argument is not used.
 */
package cn.miteren.activity;

import com.umeng.socialize.UMShareListener;

import cn.miteren.utils.DebugLog;

class ZhangJieShareListener implements UMShareListener {
    private final ZhangJieDetailActivity activity;

    ZhangJieShareListener(ZhangJieDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 分享成功的回调
     *
     * @param share_media 平台类型
     */
    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        DebugLog.log("分享成功");
        activity.toast.showToast("分享成功");
    }

    /**
     * 分享失败的回调
     *
     * @param share_media 平台类型
     * @param throwable   错误原因
     */
    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable is neither logged nor shown, so the failure reason is not kept.
        DebugLog.log("分享失败");
        activity.toast.showToast("分享失败");
    }

    /**
     * 分享取消的回调
     *
     * @param share_media 平台类型
     */
    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        DebugLog.log("分享取消");
        activity.toast.showToast("分享取消");
    }
}
