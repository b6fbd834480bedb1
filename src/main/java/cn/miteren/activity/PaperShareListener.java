/*
 * Handles the outcome of sharing a test paper through the UMeng share SDK. On success it stores
 * the paper as currentPaper, calls recordUnlock, and posts a finished share task to the points
 * server; the reply reaches the activity's messageHandler as what 8. An error or a cancel only
 * shows a toast and logs.
 */
package cn.miteren.activity;

import cn.miteren.bean.TestPaper;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.umeng.socialize.UMShareListener;

class PaperShareListener implements UMShareListener
{
    final TestPaper paper;
    final ZhentiActivity activity;

    PaperShareListener(ZhentiActivity activity, TestPaper paper)
    {
        this.paper = paper;
        this.activity = activity;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform)
    {
        activity.activityHelper.showToast("分享成功");
        DebugLog.log("试卷分享成功");
        // currentPaper is assigned before recordUnlock, so the activity's state names the shared
        // paper when that call runs.
        activity.currentPaper = paper;
        activity.recordUnlock();

        String name = (String) PreferenceUtils.getPreference(activity, "username", "");
        // The query carries the stored username, the fixed GUID, a token signature and type=share.
        String putUrl = "http://apimvc.example/JF/JFTaskFinish?username=" + name + "&sysclassid="
                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign() + "&type=share";
        DebugLog.log("分享成功url::" + putUrl);
        new HttpRequest(AppUtils.getContext(), activity.messageHandler, putUrl,
                8).doPostJson();
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t)
    {
        activity.activityHelper.showToast("分享失败");
        DebugLog.log("试卷分享成功");
        DebugLog.log("分享失败");

    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform)
    {
        activity.activityHelper.showToast("分享取消");
        DebugLog.log("试卷分享成功");
        DebugLog.log("分享取消");
    }
}
