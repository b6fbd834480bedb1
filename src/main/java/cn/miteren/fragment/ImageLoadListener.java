/*
 * Logs each stage of an image load (start, completion, cancellation and failure) through DebugLog.
 * Each override calls the base listener first, so its default behaviour is kept;
 * StudyMessageHandler attaches this listener to the ad image.
 */
package cn.miteren.fragment;

import android.graphics.Bitmap;
import android.view.View;

import cn.miteren.utils.DebugLog;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final StudyMessageHandler handler;

	ImageLoadListener(StudyMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		DebugLog.log("加载完成");
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
		DebugLog.log("加载取消");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		// String concatenation prints a null cause as "null" instead of throwing.
		DebugLog.log("加载失败:" + failReason.getCause());
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		DebugLog.log("加载开始");
	}
}
