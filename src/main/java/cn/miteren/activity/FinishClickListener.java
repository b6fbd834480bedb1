/*
 * Click listener that closes the Message_Detail_Activity it holds, whichever view it is attached
 * to.
 */
package cn.miteren.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    private final Message_Detail_Activity activity;

    FinishClickListener(Message_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
