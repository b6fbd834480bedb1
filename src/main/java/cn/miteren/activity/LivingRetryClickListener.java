/*
 * LivingStateListener sets this on the background image for state 2; a tap sends message 8 to the
 * living activity's handler.
 */
package cn.miteren.activity;

import android.view.View;

class LivingRetryClickListener implements View.OnClickListener {

    final LivingStateListener listener;

    LivingRetryClickListener(LivingStateListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.handler.sendEmptyMessage(8);
    }

}
