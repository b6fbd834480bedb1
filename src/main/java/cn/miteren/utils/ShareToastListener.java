package cn.miteren.utils;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;

/**
 * Share result for plain shares: only a toast, nothing is unlocked or rewarded.
 */
class ShareToastListener implements UMShareListener {

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        DebugLog.log("分享成功");
        Toast.makeText(AppUtils.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        DebugLog.log("分享失败");
        Toast.makeText(AppUtils.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        DebugLog.log("分享取消");
        Toast.makeText(AppUtils.getContext(), "分享取消", Toast.LENGTH_SHORT).show();
    }
}
