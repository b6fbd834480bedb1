package cn.miteren.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.miteren.view.EstimateListView;

/**
 * Pull-to-refresh list of course comments: its refreshable view is an EstimateListView, the
 * comment list with the rating header.
 */
public class PullToRefreshListView2 extends PullToRefreshListView {

    public PullToRefreshListView2(Context context) {
        super(context);
    }

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The readiness checks of PullToRefreshListView apply to this list unchanged.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new EstimateListView(context);
    }
}
