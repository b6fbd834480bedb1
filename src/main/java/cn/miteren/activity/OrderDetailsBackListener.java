/*
 * Back button for the order-details screen; a click only finishes MyDindanDetailsActivity.
 */
package cn.miteren.activity;

import android.view.View;

class OrderDetailsBackListener implements View.OnClickListener {
    final MyDindanDetailsActivity activity;

    OrderDetailsBackListener(MyDindanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
