/*
 * Maps MyWalletActivity's pull gestures to paged record loading. Pull-down resets pageIndex to 1,
 * pull-up increments it, and both post message 2 so the wallet handler loads that page.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyWalletActivity activity;

    PullRefreshListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {

        activity.updateRefreshTime();
        activity.pageIndex = 1;
        // pageIndex must be set before the message is posted, because the reply handling reads it
        // to choose between replacing and appending records.
        activity.handler.sendEmptyMessage(2);
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        activity.updateRefreshTime();
        activity.pageIndex = activity.pageIndex + 1;
        activity.handler.sendEmptyMessage(2);
    }

}
