/*
 * Handles a Umeng share result for a given class-hours entry, with the same flow as
 * ShareResultListener2. Success toasts, records the entry as pendingHour and submits the unlock.
 * Error and cancel only toast and log.
 */
package cn.miteren.fragment;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.utils.DebugLog;

import com.umeng.socialize.UMShareListener;

class ShareResultRefreshListener implements UMShareListener {
	final StudyFragment fragment;
	final ClassHoursList hours;

	ShareResultRefreshListener(StudyFragment fragment, ClassHoursList hours) {
		this.fragment = fragment;
		this.hours = hours;
	}

	@Override
	public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
		fragment.toastHelper.show("分享成功");
		// Assigned first, because submitUnlock runs immediately afterwards.
		fragment.pendingHour = hours;
		DebugLog.log("分享成功");
		fragment.submitUnlock();
	}

	@Override
	public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
		fragment.toastHelper.show("分享失败");
		DebugLog.log("分享失败");
	}

	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
		fragment.toastHelper.show("分享取消");
		DebugLog.log("分享取消");
	}
}
