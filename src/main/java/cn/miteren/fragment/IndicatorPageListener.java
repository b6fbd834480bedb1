/*
 * Keeps the page dots in step with a ViewPager: selecting a page resets the previously focused
 * dot, tints the new one with the theme colour and records its index in expandCount.
 */
package cn.miteren.fragment;

import android.support.v4.view.ViewPager;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	final StudyFragment fragment;

	IndicatorPageListener(StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		DebugLog.log("position:" + arg0);

		// Nothing is redrawn when the selected page is already the focused dot; expandCount and
		// arg0 must both be valid dotImages indices.
		if (fragment.expandCount != arg0) {
			fragment.dotImages[fragment.expandCount].setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
			fragment.dotImages[arg0].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
			fragment.expandCount = arg0;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
}
