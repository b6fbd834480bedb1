/*
 * Logs how a Umeng authorization ended, whether it completed, failed or was cancelled; it changes
 * no state.
 */
package cn.miteren.zhuntiku;

import com.umeng.socialize.UMAuthListener;

import java.util.Map;

import cn.miteren.utils.DebugLog;

class ShareAuthListener implements UMAuthListener {
    final MainActivity activity;

    ShareAuthListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> data) {
        // only the keys are logged, the values hold the access token
        DebugLog.log("platform:" + platform + ";action:" + action + ";data:" + data.keySet().toString());
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable t) {
        // Only the fact of failure is logged, not the Throwable.
        DebugLog.log("授权失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
        DebugLog.log("授权取消");
    }
}
