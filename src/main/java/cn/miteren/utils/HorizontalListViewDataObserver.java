/*
 * Passes adapter data-set events to a HorizontalListView. A change sets its dataChanged flag under
 * the view's lock, an invalidation resets the view, and both then redraw and lay out again.
 */
package cn.miteren.utils;

import android.database.DataSetObserver;

/**
 * 数据监听器
 */
class HorizontalListViewDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView listview) {
		super();
		listView = listview;
	}

	@Override
	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
