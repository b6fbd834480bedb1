/*
 * Pull-to-refresh listener for the paper list: pulling down reloads from page 1, and pulling up
 * asks for the next page.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ZhentiRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ZhentiActivity activity;
    final String id;

    ZhentiRefreshListener(ZhentiActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.papers = new ArrayList();
        // Writes the current time, formatted as yyyy-MM-dd HH:mm, into the last-updated label.
        String label = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        activity.paperListView.setLastUpdatedLabel(label);
        // typeId 0 loads with the id given to the constructor; any other type uses the activity
        // intent's "id" extra.
        if (activity.typeId == 0) {
            activity.loadPapers(id);
            return;
        }
        activity.loadPapers(activity.getIntent().getStringExtra("id"));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the page index moves here; unlike a pull-down, papers is not replaced.
        activity.pageIndex = activity.pageIndex + 1;
        AppUtils.setRefreshTime(activity.paperListView);
        if (activity.typeId == 0) {
            activity.loadPapers(id);
            return;
        }
        activity.loadPapers(activity.getIntent().getStringExtra("id"));
    }

}
