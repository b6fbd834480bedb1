/*
 * Captures the activity's display size in pixels once, at construction, and exposes it; after a
 * rotation the values still describe the earlier orientation.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {

	private int width;
	private int height;

	public ScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics fills the passed metrics object in place from the default display of the
		// activity's window manager.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
	}

	/**
	 * @return  屏幕宽
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return  屏幕高
	 */
	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "Screen{" +
				"width=" + width +
				", height=" + height +
				'}';
	}
}
