package cn.miteren.fragment;

import android.graphics.Bitmap;
import android.view.View;

import cn.miteren.utils.DebugLog;

/**
 * An image-load listener that only logs the completed, cancelled, failed and started events after
 * calling the base class.
 */
class ImageLoadListener extends com.b.a.b.f.d {
	final StudyMessageHandler handler;

	ImageLoadListener(StudyMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		DebugLog.log("加载完成");
	}

	@Override
	public void a(String imageUri, View view) {
		super.a(imageUri, view);
		DebugLog.log("加载取消");
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
		super.a(imageUri, view, failReason);
		DebugLog.log("加载失败:" + failReason.b());
	}

	@Override
	public void b(String imageUri, View view) {
		super.b(imageUri, view);
		DebugLog.log("加载开始");
	}
}
