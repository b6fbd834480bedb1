/*
 * Pull-to-refresh listener for the notice list. Pulling down resets to page 1 and stamps the label
 * with the current time. Pulling up advances the page. Both then call `loadList`, which requests
 * the page held in `currentPage`.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class TongZhiRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TongZhi_Activity activity;

    TongZhiRefreshListener(TongZhi_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // TongZhiHandler replaces the list when page 1 comes back.
        activity.currentPage = 1;
        // Formats the label like "2020-01-31 08:05" (year-month-day, 24-hour time).
        String label = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        activity.refreshListView.setLastUpdatedLabel(label);
        activity.loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before loading, so `loadList` asks for the next page.
        activity.currentPage++;
        AppUtils.setRefreshTime(activity.refreshListView);
        activity.loadList();
    }
}
