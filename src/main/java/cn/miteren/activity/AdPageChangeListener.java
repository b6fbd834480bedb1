/*
 * Keeps the ad carousel's page dots and auto-advance timer in step with the ViewPager of
 * MainGuanggaoActivity. It reads and writes that activity's currentPage, indicators list,
 * autoSwitchHandler and switchInterval directly. Only page selection does any work, and the scroll
 * callbacks are empty.
 */
package cn.miteren.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MainGuanggaoActivity activity;

    AdPageChangeListener(MainGuanggaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        // Selecting the page that is already current is ignored, so neither the dots nor the timer
        // change.
        if (activity.currentPage != page) {
            activity.indicators.get(activity.currentPage)
                    .setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            activity.indicators.get(page)
                    .setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused),
                            R.attr.colorTheme));
            activity.currentPage = page;
            // Removing any pending message 1 before posting a new one leaves only this post
            // queued, so the next automatic switch comes a full interval after this selection,
            // whether a swipe or the handler changed the page.
            activity.autoSwitchHandler.removeMessages(1);
            activity.autoSwitchHandler.sendEmptyMessageDelayed(1, activity.switchInterval);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
