/*
 * On each layout pass, measures how much of the root view lies outside the visible window frame,
 * then clears the activity's playing flag.
 */
package cn.miteren.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OnlineVideoPlayActivity activity;
    KeyboardLayoutListener(OnlineVideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // 获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        activity.detailPager.getWindowVisibleDisplayFrame(r);
        int rootHeight = activity.detailPager.getRootView().getHeight();
        // For example, a 1920 px root with a visible frame from 0 to 1100 gives a difference of
        // 820, which exceeds a third of the root (640).
        int heightDiff = rootHeight
                - (r.bottom - r.top);
        if (heightDiff > rootHeight / 3) {
        }
        if (activity.playing) {
        }
        activity.playing = false;
    }
}
