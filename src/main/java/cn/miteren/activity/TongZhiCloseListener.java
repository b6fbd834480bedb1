/*
 * Click listener that finishes the `TongZhiNull_Activity` it was built with, closing that screen.
 */
package cn.miteren.activity;

import android.view.View;

class TongZhiCloseListener implements View.OnClickListener {
    final TongZhiNull_Activity activity;

    TongZhiCloseListener(TongZhiNull_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
