/*
 * Supplies a plain ListView as the refreshable view and tells the base layout when the list sits
 * at either edge. It does this by comparing adapter positions and the first or last child's edge
 * against the list's padding; an empty list counts as ready both ways.
 */
package cn.miteren.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView: pull down at the top to refresh, pull up at the end to load
 * more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // With no items both pulls are allowed, so an empty list can still be refreshed.
        if (listView.getCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        if (listView.getCount() == 0) {
            return true;
        }
        // The last item must be visible with its bottom inside the padded area, so a partly shown
        // last row blocks pull-up.
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && (last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }
}
