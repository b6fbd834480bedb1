/*
 * Stops the StartTestFragment's timed auto-scroll as soon as the user drags, by dropping
 * pendingRunnable and every other callback and message queued on uiHandler.
 */
package cn.miteren.fragment;

import android.view.MotionEvent;
import android.view.View;

class AnalysisTouchListener implements View.OnTouchListener {
    final StartTestFragment startTestFragment;

    AnalysisTouchListener(StartTestFragment startTestFragment) {
        super();
        this.startTestFragment = startTestFragment;
    }

    public boolean onTouch(View v,MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Thread.currentThread().interrupt();
            startTestFragment.uiHandler.removeCallbacks(startTestFragment.pendingRunnable);
            startTestFragment.uiHandler.removeCallbacksAndMessages(null);
        }
        // Returning false leaves the event to the view's own touch handling, so the drag still
        // scrolls.
        return false;
    }
}
