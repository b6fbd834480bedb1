/*
 * Keeps a row of page indicator images in step with a ViewPager. When a page is selected, the
 * indicator at the fragment's unusedCounter is reset to the plain drawable, the new one gets the
 * focused drawable tinted with colorTheme, and unusedCounter moves to the new index.
 */
package cn.miteren.fragment;

import android.support.v4.view.ViewPager;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class ChapterPageChangeListener implements ViewPager.OnPageChangeListener {
    final StudyFragment2 fragment;

    ChapterPageChangeListener(StudyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.log("position:" + position);
        // Selecting the page that is already highlighted changes nothing. Both indices must lie
        // inside pageIndicators, or the array access throws.
        if (fragment.unusedCounter != position) {
            fragment.pageIndicators[fragment.unusedCounter].setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            fragment.pageIndicators[position].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            fragment.unusedCounter = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
