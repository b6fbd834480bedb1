/*
 * Drives page loading from scroll callbacks alone: every reported scroll loads the date at the
 * given position, and selection and state changes are ignored.
 */
package cn.miteren.activity;

import cn.miteren.view.MyViewPager;

class EveryDayPageChangeListener implements MyViewPager.PageChangeListener {
    final EveryDayExeciseActivity activity;

    EveryDayPageChangeListener(EveryDayExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The position must be a valid index into dates.
        activity.loadPage(activity.dates.get(position));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
