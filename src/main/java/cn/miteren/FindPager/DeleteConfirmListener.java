/*
 * Positive button of the delete-reminder confirmation. After dismissing the dialog, it reads the
 * "time" value from the map at the captured list position and passes it, together with that
 * position, to EveryDay_remind.removeAlarm.
 */
package cn.miteren.FindPager;

import android.content.DialogInterface;

import java.util.Map;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ReminderLongClickListener reminderLongClickListener;
    final int position;
    
    DeleteConfirmListener(ReminderLongClickListener reminderlongclicklistener, int i){
        super();
        reminderLongClickListener = reminderlongclicklistener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        reminderLongClickListener.everyDayRemind.removeAlarm((String)((Map)reminderLongClickListener.everyDayRemind.timeList.get(position)).get("time"), position);
    }
}
