/*
 * Keeps the banner's indicator dots in step with the banner pager. When a different page is
 * selected, it resets the previously focused dot to the plain indicator, tints the new one with
 * the theme color and records the new index in the fragment's shared currentPage. The scroll
 * callbacks do nothing.
 */
package cn.miteren.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final CourseFragment fragment;

    BannerPageListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.currentPage != position) {
            fragment.adDotViews.get(fragment.currentPage).setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            fragment.adDotViews.get(position).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused),
                    R.attr.colorTheme));
            fragment.currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
