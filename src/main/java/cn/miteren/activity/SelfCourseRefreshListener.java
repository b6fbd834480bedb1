/*
 * Pull-to-refresh handler: it puts SelectSelfCourseActivity back on page 1, shows the spinner,
 * loads that page and calls reset on scrollListener in the same step.
 */
package cn.miteren.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class SelfCourseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SelectSelfCourseActivity activity;
    
    SelfCourseRefreshListener(SelectSelfCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.refreshLayout.setRefreshing(true);
        activity.loadPage(activity.pageIndex);
        activity.scrollListener.reset();
    }
}
