package cn.miteren.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向的ListView：子项从左到右排列，可拖动和惯性滑动，点击子项回调 OnItemClickListener。
 * Item widths are measured once and cached until the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Set by HorizontalListViewDataObserver; the next layout drops cached widths and recycled rows.
     */
    boolean dataChanged = false;

    private ListAdapter adapter;
    private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Queue<View> recycledViews = new LinkedList<View>();
    /**
     * Measured width per adapter position. It stays valid until dataChanged is set or reset()
     * runs.
     */
    private final SparseIntArray itemWidths = new SparseIntArray();
    private int offsetX;
    private int firstPosition;
    /**
     * -1 while no item has been laid out.
     */
    private int lastPosition = -1;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position starts at the left edge, as far as the content allows.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null) {
            return;
        }
        int x = 0;
        // Sums the widths of the items before position, going no further than the item count.
        // Items not yet measured are built through the adapter here. onLayout keeps offsetX within
        // the content.
        for (int i = 0; i < position && i < adapter.getCount(); i++) {
            x += widthAt(i);
        }
        scroller.forceFinished(true);
        offsetX = x;
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return lastPosition;
    }

    /**
     * Drops all rows and scrolls back to the start.
     */
    synchronized void reset() {
        dataChanged = false;
        itemWidths.clear();
        recycledViews.clear();
        removeAllViewsInLayout();
        scroller.forceFinished(true);
        offsetX = 0;
        firstPosition = 0;
        lastPosition = -1;
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Clears the cache before getMaxX below, so the new data's widths are measured.
        if (dataChanged) {
            dataChanged = false;
            itemWidths.clear();
            recycledViews.clear();
            removeAllViewsInLayout();
        }
        // During a fling the scroller sets offsetX, one step per layout pass.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
        }
        // Clamps offsetX to 0..maxX. maxX is never negative, so content narrower than the view
        // gives 0. Hitting an edge stops the fling.
        int maxX = getMaxX();
        if (offsetX > maxX) {
            offsetX = maxX;
            scroller.forceFinished(true);
        }
        if (offsetX < 0) {
            offsetX = 0;
            scroller.forceFinished(true);
        }

        // Every pass rebuilds the children, so all current ones go back to the queue first.
        for (int i = 0; i < getChildCount(); i++) {
            recycledViews.offer(getChildAt(i));
        }
        removeAllViewsInLayout();

        int count = adapter.getCount();
        int x = 0;
        int position = 0;
        // Skips items lying wholly left of offsetX. Widths 100, 100, 100 with offsetX 150 skip
        // item 0, and item 1 starts at -50.
        while (position < count && x + widthAt(position) <= offsetX) {
            x += widthAt(position);
            position++;
        }
        firstPosition = position;
        int childLeft = x - offsetX;
        // Adds items until the right edge of the view is passed or the items run out.
        while (position < count && childLeft < getWidth()) {
            View child = obtainView(position);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            int width = child.getMeasuredWidth();
            child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
            childLeft += width;
            position++;
        }
        // Equals firstPosition - 1 when no item was added.
        lastPosition = position - 1;

        if (!scroller.isFinished()) {
            // Posted only while the fling still moves. Once it has finished or been stopped at an
            // edge, nothing more is posted.
            post(new HorizontalListViewLayoutRunnable(this));
        }
    }

    private int getMaxX() {
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            total += widthAt(i);
        }
        // Total width minus the view width, never below 0.
        return Math.max(0, total - getWidth());
    }

    private int widthAt(int position) {
        int width = itemWidths.get(position, -1);
        // On a cache miss the item is built and measured, and its view goes back to the recycle
        // queue.
        if (width < 0) {
            View child = obtainView(position);
            width = child.getMeasuredWidth();
            recycledViews.offer(child);
        }
        return width;
    }

    private View obtainView(int position) {
        // The adapter receives a recycled view, or null when the queue is empty.
        View child = adapter.getView(position, recycledViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(params);
        }
        // Width is left unconstrained, so each item takes its own width. Height is at most the
        // view's height.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        itemWidths.put(position, child.getMeasuredWidth());
        return child;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children see the event first, and the gesture detector always sees it too. The result is
        // true if either handled it.
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true is what makes GestureDetector report the later scroll and fling.
            // Touching down also stops a running fling.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which moves the content further
            // right. onLayout clamps the result.
            offsetX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (adapter != null) {
                // Velocity is negated because a leftward swipe (negative velocity) must raise
                // offsetX. The fling stays within 0..getMaxX().
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, getMaxX(), 0, 0);
                requestLayout();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    // The position is firstPosition plus the child's index, since children are
                    // added left to right. Only x is tested.
                    int position = firstPosition + i;
                    performItemClick(child, position, adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }
}
