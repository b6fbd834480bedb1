/*
 * Handles the reset choice: clears hasAnswers, which TestDetailHandler needs to be true before it
 * offers resuming, requests the last detail again, and closes the dialog.
 */
package cn.miteren.activity;

import android.view.View;

class TestDetailResetListener implements View.OnClickListener {
    final TestDetailActivity activity;

    TestDetailResetListener(TestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hasAnswers = false;
        activity.requestLastDetail();
        activity.dialog.dismiss();
    }
}
