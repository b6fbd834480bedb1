/*
 * A Runnable that asks the given HorizontalListView for a new layout pass when it runs, for
 * example after being posted.
 */
package cn.miteren.utils;

class HorizontalListViewLayoutRunnable implements Runnable {
	final HorizontalListView listView;

	HorizontalListViewLayoutRunnable(HorizontalListView listview) {
		listView = listview;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
