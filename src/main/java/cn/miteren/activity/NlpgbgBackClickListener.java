/*
 * Finishes the Nlpgbg_Activity screen when the view this listener is attached to is clicked.
 */
package cn.miteren.activity;

import android.view.View;

class NlpgbgBackClickListener implements View.OnClickListener {
    final Nlpgbg_Activity activity;

    NlpgbgBackClickListener(Nlpgbg_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View param) {
        activity.finish();
    }
}
