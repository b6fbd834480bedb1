/*
 * Reacts to a Umeng share outcome for one class-hours item. On success it toasts, stores the item
 * as the fragment's pendingHour and calls submitUnlock. On error or cancel it only toasts and
 * logs.
 */
package cn.miteren.fragment;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.utils.DebugLog;

import com.umeng.socialize.UMShareListener;

class ShareResultListener2 implements UMShareListener {
	final StudyFragment fragment;
	final ClassHoursList hours;

	ShareResultListener2(StudyFragment fragment, ClassHoursList hours) {
		this.fragment = fragment;
		this.hours = hours;
	}

	@Override
	public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		fragment.toastHelper.show("分享成功");
		// Set before submitUnlock, so the item is in place when that call runs.
		fragment.pendingHour = hours;
		DebugLog.log("分享成功");
		fragment.submitUnlock();
	}

	@Override
	public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
		fragment.toastHelper.show("分享失败");
		DebugLog.log("分享失败");
	}

	@Override
	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		fragment.toastHelper.show("分享取消");
		DebugLog.log("分享取消");
	}
}
