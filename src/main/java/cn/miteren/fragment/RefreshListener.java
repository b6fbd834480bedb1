package cn.miteren.fragment;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;
import cn.miteren.utils.AppUtils;

/**
 * Pull-to-refresh callbacks: pull-down reloads from page 1, and pull-up moves to the next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final EstimateCourseFragment fragment;

    RefreshListener(EstimateCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 makes EstimateHandler replace the list instead of appending to it.
        fragment.page = 1;
        fragment.comments.clear();
        AppUtils.setRefreshTime(fragment.commentList);
        fragment.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The request sends page, so this fetches the next page and the reply is appended.
        fragment.page++;
        fragment.loadComments();
    }
}
