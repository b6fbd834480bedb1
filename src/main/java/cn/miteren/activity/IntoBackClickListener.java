/*
 * Closes the Nlpgbg_into_activity screen when the view this listener is set on is clicked.
 */
package cn.miteren.activity;

import android.view.View;

class IntoBackClickListener implements View.OnClickListener {
    final Nlpgbg_into_activity activity;

    IntoBackClickListener(Nlpgbg_into_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View param) {
        activity.finish();
    }
}
