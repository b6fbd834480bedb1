/*
 * Closes ActivityMajorSelect's popup window when the bound view is clicked.
 */
package cn.miteren.activity;

import android.view.View;

class MajorDialogDismissListener implements android.view.View.OnClickListener {
    final ActivityMajorSelect activity;

    MajorDialogDismissListener(ActivityMajorSelect iActivityMajorSelect) {
        this.activity = iActivityMajorSelect;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        // Setting the field to null after dismissal leaves the activity holding no reference to
        // the closed window.
        activity.popupWindow = null;
    }
}
