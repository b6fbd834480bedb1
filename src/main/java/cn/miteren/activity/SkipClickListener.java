/*
 * On click, calls markFirstIn and then enterMain on the guide activity, in that order.
 */
package cn.miteren.activity;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

    final GuideActivity activity;

    SkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.markFirstIn();
        activity.enterMain();
    }
}
