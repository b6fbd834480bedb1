/*
 * Negative button of the delete-reminder confirmation built by ReminderLongClickListener; it
 * dismisses the dialog and leaves the alarm list untouched.
 */
package cn.miteren.FindPager;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ReminderLongClickListener reminderLongClickListener;
    
    DeleteCancelListener(ReminderLongClickListener reminderlongclicklistener){
        super();
        reminderLongClickListener = reminderlongclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
