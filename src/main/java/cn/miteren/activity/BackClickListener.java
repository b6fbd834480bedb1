/*
 * Closes the My_Message screen when the view this listener is attached to is clicked.
 */
package cn.miteren.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final My_Message activity;

    BackClickListener(My_Message activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View param) {
        activity.finish();
    }
}
