/*
 * Stops the TestQuestionFragment's timed auto-scroll when the user drags. Action 2 is
 * MotionEvent.ACTION_MOVE, and every callback and message on mainHandler is removed.
 */
package cn.miteren.fragment;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final TestQuestionFragment startTestAllFragment;

    ScrollTouchListener(TestQuestionFragment startTestAllFragment) {
        super();
        this.startTestAllFragment = startTestAllFragment;
    }

    public boolean onTouch(View v,MotionEvent event){
        if(event.getAction() == 2) {
            Thread.currentThread().interrupt();
            startTestAllFragment.mainHandler.removeCallbacks(startTestAllFragment.scrollRunnable);
            startTestAllFragment.mainHandler.removeCallbacksAndMessages(null);
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }
}
