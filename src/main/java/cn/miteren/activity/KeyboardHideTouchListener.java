/*
 * Touch listener that, on every touch, stores in the activity whether the input method is active
 * and, if so, hides the soft keyboard from the search button's window. Returning false leaves the
 * touch to the view's own handling.
 */
package cn.miteren.activity;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener
{
    final ActivityMajorSelect activity;

    KeyboardHideTouchListener(ActivityMajorSelect activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.imeActive = this.activity.inputMethodManager.isActive();
        if (this.activity.imeActive) {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchButton.getWindowToken(), 0);
        }

        return false;
    }
}
