/*
 * Keeps the pinned date label of an upcoming page in step with scrolling. It shows the date of the
 * first visible row, and the next date header pushes it up as that header reaches it.
 */
package cn.miteren.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

class StickyDateScrollListener extends RecyclerView.OnScrollListener {

    final LiveListFragment owner;

    StickyDateScrollListener(LiveListFragment liveListFragment) {
        this.owner = liveListFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Read here because onScrolled needs it; until the first state change it stays 0.
        owner.headerHeight = owner.stickyDateView.getHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstvisible = owner.layoutManager.findFirstVisibleItemPosition();
        // When the list is empty the first visible position is -1, so topPosition is 0, and
        // getDateForPosition(-1) returns the empty string, which the isEmpty checks skip.
        int topPosition = firstvisible + 1;//置顶的position是第一个可见item的下一个

        boolean isString = false;
        if ((owner.adapter.getItemViewType(topPosition)) == 0) {
            isString = true;
        }

        if (isString) {
            View view = owner.layoutManager.findViewByPosition(topPosition);
            if (view != null) {
                int top = view.getTop();
                if (top <= owner.headerHeight) {
                    // Example: a headerHeight of 60 with the next header's top at 20 moves the
                    // label to -40, so the header appears to push it out.
                    owner.stickyDateView.setY(-(owner.headerHeight - top));
                    if (!TextUtils.isEmpty(owner.getDateForPosition(firstvisible))) {
                        owner.stickyDateView.setText(owner.getDateForPosition(firstvisible));
                    }
                } else {
                    owner.stickyDateView.setY(0);
                }
            }

        } else {
            if (!TextUtils.isEmpty(owner.getDateForPosition(firstvisible))) {
                owner.stickyDateView.setText(owner.getDateForPosition(firstvisible));
            }
            owner.stickyDateView.setY(0);
        }
    }
}
