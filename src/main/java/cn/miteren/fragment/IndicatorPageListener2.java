/*
 * Keeps the page-indicator dots of CourseFragment in step with its ViewPager, through the host's
 * tabCurrentPage and tabDotViews.
 */
package cn.miteren.fragment;

import android.support.v4.view.ViewPager;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class IndicatorPageListener2 implements ViewPager.OnPageChangeListener {
    final CourseFragment host;

    IndicatorPageListener2(CourseFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the current page does nothing; moving from 0 to 2 resets dot 0 to the plain
        // image, tints dot 2 with the theme color and stores 2.
        if (host.tabCurrentPage != position) {
            host.tabDotViews.get(host.tabCurrentPage).setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            host.tabDotViews.get(position).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            host.tabCurrentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
