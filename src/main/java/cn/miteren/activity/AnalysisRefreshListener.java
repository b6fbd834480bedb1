/*
 * Turns pull gestures on MyAnalysisActivity's list into page requests by setting currentPage and
 * then posting message 1, which AnalysisHandler answers by loading that page.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;

class AnalysisRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final MyAnalysisActivity activity;

    AnalysisRefreshListener(MyAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.setRefreshTime();
        // Resetting to page 1 makes AnalysisHandler replace the list instead of appending to it.
        activity.currentPage = 1;
        activity.responseHandler.sendEmptyMessage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.setRefreshTime();
        // A pull-up asks for the next page, for example moving from page 2 to page 3, and that
        // page's rows are appended.
        activity.currentPage += 1;
        activity.responseHandler.sendEmptyMessage(1);
    }
}
