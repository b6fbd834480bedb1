/*
 * Handles the confirm choice: requests the paper's questions, records position as lastIndex on
 * startIntent, and closes the dialog.
 */
package cn.miteren.activity;

import android.view.View;

class TestDetailDialogClickListener implements View.OnClickListener {
    final TestDetailActivity activity;
    final int position;

    TestDetailDialogClickListener(TestDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.requestPaperQuestions();
        activity.startIntent.putExtra("lastIndex", position);
        activity.dialog.dismiss();
    }
}
