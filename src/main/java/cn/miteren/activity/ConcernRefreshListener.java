/*
 * Drives paging of the followed-course list from pull gestures. Pulling down resets to page 1 with
 * a fresh empty list and stamps the last-updated label with the current time in yyyy-MM-dd HH:mm
 * form. Pulling up advances currentPage so that ConcernHandler appends the next page. Both
 * gestures then call loadConcernCourses.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ConcernRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ConCernCourseActivity activity;

    ConcernRefreshListener(ConCernCourseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.currentPage = 1;
        activity.concernList = new ArrayList<>();
        String label = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        activity.refreshListView.setLastUpdatedLabel(label);
        activity.loadConcernCourses();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.currentPage++;
        AppUtils.setRefreshTime(activity.refreshListView);
        activity.loadConcernCourses();
    }
}
