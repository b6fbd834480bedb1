/*
 * Pauses the carousel's auto-advance while a finger is down and restarts it on release, but only
 * when the activity's autoSwitch flag is set.
 */
package cn.miteren.activity;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {

    private final MainGuanggaoActivity activity;

    AdTouchListener(MainGuanggaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.autoSwitch) {
                    // Removing message 1 cancels the queued page switch, so the page does not move
                    // under the finger.
                    activity.autoSwitchHandler.removeMessages(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activity.autoSwitch) {
                    activity.autoSwitchHandler.sendEmptyMessageDelayed(1, activity.switchInterval);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still receives it and can
        // be swiped.
        return false;
    }
}
