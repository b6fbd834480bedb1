/*
 * Turns vertical drags on this LinearLayout into pull-down and pull-up refreshes. Touches go
 * through onInterceptTouchEvent and onTouchEvent into startDragIfPulled, which decides whether a
 * drag starts and in which direction. pullBy then sizes the header or footer to the drag distance
 * divided by FRICTION. release either holds that side at loadingHeight and calls the listener, or
 * collapses it. The header and footer states are shared between the touch path and the complete
 * methods. A side not in STATE_RESET refuses a new pull until its complete method runs, so each
 * refresh that reaches the listener needs a matching complete call.
 */
package cn.miteren.PullToRefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout of a header, a refreshable view and a footer. Dragging down while the view is
 * at its top pulls out the header; released past the header's height it stays shown and the
 * listener's pull-down callback runs. Dragging up at the bottom does the same with the footer and
 * the pull-up callback. Both are on by default (Mode.BOTH); a refresh ends with the matching
 * "complete" call. The method pairs under other names (onRefreshComplete/onLoadComplete,
 * stopRefresh/stopLoadMore, finishRefresh/finishLoadMore, e/d, initRefreshState/initLoadState,
 * initHeaderStyle/initFooterStyle) are the names callers use for ending the pull-down and the
 * pull-up state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Per-side states: RESET while hidden, PULLING while shorter than loadingHeight,
     * RELEASE_TO_REFRESH once at or past it, and REFRESHING from release until the complete call.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * Divides finger distance into shown height, so a 240 px drag opens the header 120 px.
     */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LinearLayout headerLayout;
    private final TextView headerHintText;
    private final TextView headerTimeText;
    private final TextView footerHintText;
    /**
     * 60 dp in pixels, used both as the refresh threshold and as the height held while refreshing;
     * at density 2 it is 120 px.
     */
    private final int loadingHeight;
    /**
     * Smallest move, in pixels, that startDragIfPulled treats as a drag rather than a tap.
     */
    private final int touchSlop;

    private Mode mode = Mode.BOTH;
    private OnRefreshListener<T> onRefreshListener;
    private int headerState = STATE_RESET;
    private int footerState = STATE_RESET;
    /**
     * lastMotionY is the point the slop test measures from; dragStartY is the point pull distances
     * are measured from once a drag has started.
     */
    private float lastMotionY;
    private float dragStartY;
    private boolean beingDragged;
    /**
     * Which side the current drag moves, true for the header and false for the footer; pullBy and
     * release both branch on it.
     */
    private boolean pullingDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(VERTICAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerHintText = new TextView(context);
        headerHintText.setText("下拉刷新");
        headerTimeText = new TextView(context);
        // Hidden until setLastUpdatedLabel is given a non-empty label.
        headerTimeText.setVisibility(GONE);
        headerLayout.addView(headerHintText);
        headerLayout.addView(headerTimeText);
        // Header and footer start at height 0, so until a pull only the refreshable view is seen,
        // and it takes all spare height through weight 1.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerHintText = new TextView(context);
        footerHintText.setGravity(Gravity.CENTER);
        footerHintText.setText("上拉加载更多");
        addView(footerHintText, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its first content at its top edge.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * True when the refreshable view shows its last content at its bottom edge.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        boolean loadEnabled = isPullLoadEnabled();
        // Keeps the pull-up half of the mode: from PULL_FROM_END, enabling gives BOTH; from BOTH,
        // disabling gives PULL_FROM_END.
        mode = enabled ? (loadEnabled ? Mode.BOTH : Mode.PULL_FROM_START) : (loadEnabled ? Mode.PULL_FROM_END : Mode.DISABLED);
    }

    public void setPullLoadEnabled(boolean enabled) {
        boolean refreshEnabled = isPullRefreshEnabled();
        // Mirror of setPullRefreshEnabled that keeps the pull-down half: from PULL_FROM_START,
        // enabling gives BOTH and disabling leaves PULL_FROM_START.
        mode = enabled ? (refreshEnabled ? Mode.BOTH : Mode.PULL_FROM_END) : (refreshEnabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    private boolean isPullRefreshEnabled() {
        return mode == Mode.BOTH || mode == Mode.PULL_FROM_START;
    }

    private boolean isPullLoadEnabled() {
        return mode == Mode.BOTH || mode == Mode.PULL_FROM_END;
    }

    /**
     * Text shown under the header's hint, e.g. the time of the last refresh.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        headerTimeText.setText(label);
        // TextUtils.isEmpty also treats null as empty, so both null and "" hide the line.
        headerTimeText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /**
     * Resets the header state and collapses the header; every pull-down alias below, and any
     * release short of the threshold, ends here.
     */
    public void onPullDownRefreshComplete() {
        headerState = STATE_RESET;
        headerHintText.setText("下拉刷新");
        setHeight(headerLayout, 0);
    }

    /**
     * Footer counterpart: resets footerState and collapses the footer; every pull-up alias and a
     * short pull-up release end here.
     */
    public void onPullUpRefreshComplete() {
        footerState = STATE_RESET;
        footerHintText.setText("上拉加载更多");
        setHeight(footerHintText, 0);
    }

    /**
     * Ends the pull-down and the pull-up refresh.
     */
    public void onRefreshComplete() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    public void onLoadComplete() {
        onPullUpRefreshComplete();
    }

    public void stopRefresh() {
        onPullDownRefreshComplete();
    }

    public void stopLoadMore() {
        onPullUpRefreshComplete();
    }

    public void finishRefresh() {
        onPullDownRefreshComplete();
    }

    public void finishLoadMore() {
        onPullUpRefreshComplete();
    }

    public void initRefreshState() {
        onPullDownRefreshComplete();
    }

    public void initLoadState() {
        onPullUpRefreshComplete();
    }

    public void initHeaderStyle() {
        onPullDownRefreshComplete();
    }

    public void initFooterStyle() {
        onPullUpRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only decides whether to take the gesture from the child; returning true once a pull
        // starts sends the rest of the gesture to onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sets the origin that the first move's slop test is measured against.
                lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                // Claiming the down only when some pull is enabled keeps later moves coming here
                // when no child consumed the touch.
                return isPullRefreshEnabled() || isPullLoadEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event.getY());
                }
                if (beingDragged) {
                    // Distance is measured from dragStartY rather than from the previous event, so
                    // the header follows the whole drag.
                    pullBy(event.getY() - dragStartY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Applies the final finger position first, so release sees the state for the
                    // point where the finger lifted.
                    pullBy(event.getY() - dragStartY);
                    release();
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDragIfPulled(float y) {
        float dy = y - lastMotionY;
        // Moves within slop leave lastMotionY unchanged, so small moves add up until together they
        // pass the slop.
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        // A pull starts only in an enabled direction, on a side at rest, with the view at that
        // edge; for example, a 20 px downward move past an 8 px slop while the list is at its top
        // starts a pull-down.
        if (dy > 0 && isPullRefreshEnabled() && headerState == STATE_RESET && isReadyForPullDown()) {
            pullingDown = true;
            beingDragged = true;
        } else if (dy < 0 && isPullLoadEnabled() && footerState == STATE_RESET && isReadyForPullUp()) {
            pullingDown = false;
            beingDragged = true;
        }
        if (beingDragged) {
            // Starting from the point before the slop-crossing move keeps that move's distance in
            // the pull.
            dragStartY = lastMotionY;
        }
        // Updated even when no pull started, so a move in the wrong direction or away from the
        // edge becomes the new origin for the next slop test.
        lastMotionY = y;
    }

    private void pullBy(float distance) {
        if (pullingDown) {
            // Negative distances clamp to 0, so dragging back past the start closes the header
            // without opening the footer; for example, 300 px down at density 2 gives 150 px,
            // which is past the 120 px threshold.
            int height = (int) (Math.max(distance, 0) / FRICTION);
            setHeight(headerLayout, height);
            headerState = height >= loadingHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
            headerHintText.setText(headerState == STATE_RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
        } else {
            int height = (int) (Math.max(-distance, 0) / FRICTION);
            setHeight(footerHintText, height);
            footerState = height >= loadingHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
            footerHintText.setText(footerState == STATE_RELEASE_TO_REFRESH ? "松开加载更多" : "上拉加载更多");
        }
    }

    /**
     * Below the threshold the pull is undone through the complete method. At or past it, the side
     * stays open at loadingHeight in STATE_REFRESHING and the listener, if set, is called once.
     */
    private void release() {
        if (pullingDown) {
            if (headerState == STATE_RELEASE_TO_REFRESH) {
                headerState = STATE_REFRESHING;
                headerHintText.setText("正在刷新...");
                setHeight(headerLayout, loadingHeight);
                if (onRefreshListener != null) {
                    onRefreshListener.onPullDownToRefresh(this);
                }
            } else {
                onPullDownRefreshComplete();
            }
        } else {
            if (footerState == STATE_RELEASE_TO_REFRESH) {
                footerState = STATE_REFRESHING;
                footerHintText.setText("正在加载...");
                setHeight(footerHintText, loadingHeight);
                if (onRefreshListener != null) {
                    onRefreshListener.onPullUpToRefresh(this);
                }
            } else {
                onPullUpRefreshComplete();
            }
        }
    }

    private static void setHeight(View view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, since each call requests a new
        // layout; the cast holds because every view passed here was added with LinearLayout
        // params.
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Called from release on the thread that delivers touches, with this layout as the argument so
     * the callee can call a complete method on it.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The same two callbacks, under the name one group of callers implements.
     */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }
}
