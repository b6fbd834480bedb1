/*
 * Finishes the study-target screen when the back control is clicked, which returns to the screen
 * below it on the back stack.
 */
package cn.miteren.activity;

import android.view.View;

class StudyTargetBackListener implements View.OnClickListener {
    final StudyTargetActivity activity;

    StudyTargetBackListener(StudyTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
