/*
 * Listens to page changes of the course detail ViewPager, but all three callbacks are empty, so
 * scrolling or selecting a page has no effect.
 */
package cn.miteren.activity;

import android.support.v4.view.ViewPager;

class CoursePageChangeListener implements ViewPager.OnPageChangeListener {
    final SelfExamCourseDetailActivity activity;

    CoursePageChangeListener(SelfExamCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
