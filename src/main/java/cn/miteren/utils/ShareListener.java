/*
 * Share callback built by CourseUtils.shareRecommend. It keeps the unlock record's id, type, way
 * and handler until the share finishes. It shows a toast on success, failure or cancel, and posts
 * the unlock record only on success.
 */
package cn.miteren.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;

final class ShareListener implements UMShareListener {
    ShareListener(Context context, String id, int unlockType,
                  int unlockWay, Handler submitHandler) {
        this.context = context;
        this.id = id;
        this.unLockType = unlockType;
        this.unLockWay = unlockWay;
        this.submitHandler = submitHandler;
    }

    private final Context context;

    private final String id;
    private final int unLockType;
    private final int unLockWay;
    private final Handler submitHandler;

    /**
     * 分享成功的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        DebugLog.log("分享成功");
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        // The stored values reach insertUnlockHistory unchanged, including the submitHandler that
        // the caller of shareRecommend passed.
        CourseUtils.insertUnlockHistory(id, unLockType,
                unLockWay, submitHandler);
    }

    /**
     * 分享失败的回调
     *
     * @param platform 平台类型
     * @param t        错误原因
     */
    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        DebugLog.log("分享失败");
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享取消的回调
     *
     * @param platform 平台类型
     */
    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        DebugLog.log("分享取消");
        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
