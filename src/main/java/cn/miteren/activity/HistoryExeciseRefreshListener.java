/*
 * Translates pull gestures into paging state on the history activity. A pull down resets
 * currentPage to 1, and a pull up advances it and sets loaded. Both then post empty message 8 to
 * the activity's handler.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;

class HistoryExeciseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final HistoryExeciseActivity activity;

    HistoryExeciseRefreshListener(HistoryExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.currentPage = 1;
        activity.handler.sendEmptyMessage(8);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.currentPage += 1;
        // loaded is set only on pull-up. A pull down never clears it.
        activity.loaded = true;
        activity.handler.sendEmptyMessage(8);
    }
}
