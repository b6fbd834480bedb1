/*
 * Logs the scroll state and the visible and total item counts of the analysis list and changes
 * nothing. firstVisibleItem is not used, and onScroll logs on every scroll callback, not only when
 * the state changes.
 */
package cn.miteren.fragment;

import android.widget.AbsListView;

import cn.miteren.utils.DebugLog;

class ListScrollListener implements AbsListView.OnScrollListener {
    final TextAnaynisFragment owner;
    ListScrollListener(TextAnaynisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DebugLog.log("scrollState:" + scrollState);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        DebugLog.log("visibleItemCount:" + visibleItemCount + ";" + "totalItemCount:"
                + totalItemCount);
    }
}
