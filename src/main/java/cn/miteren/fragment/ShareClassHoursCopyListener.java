/*
 * Share result callback for a class-hours item of StudyFragment2, with the same behaviour as
 * ShareClassHoursListener. Each outcome shows a toast; on success the list is stored as the
 * fragment's cartClassHour before submitUnlock runs.
 */
package cn.miteren.fragment;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.utils.DebugLog;

import com.umeng.socialize.UMShareListener;

class ShareClassHoursCopyListener implements UMShareListener {
    final StudyFragment2 fragment;
    final ClassHoursList classHours;

    ShareClassHoursCopyListener(StudyFragment2 fragment1, ClassHoursList list) {
        fragment = fragment1;
        classHours = list;
    }

    @Override
    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        fragment.toastHelper.showText("分享成功");
        // Set before submitUnlock so that call finds the shared list on the fragment.
        fragment.cartClassHour = classHours;
        DebugLog.log("分享成功");
        fragment.submitUnlock();
    }

    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA shareMedia, Throwable throwable) {
        fragment.toastHelper.showText("分享失败");
        DebugLog.log("分享失败");
    }

    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        fragment.toastHelper.showText("分享取消");
        DebugLog.log("分享取消");
    }
}
