/*
 * Tapping a reminder row creates a new EveryDay_remind.TimeDialog for that position, with 2 as its
 * third argument, and stores it in the activity's timeDialog field before showing it.
 */
package cn.miteren.FindPager;

import android.view.View;
import android.widget.AdapterView;

class ReminderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final EveryDay_remind everyDayRemind;
    
    ReminderItemClickListener(EveryDay_remind everyday_remind){
        super();
        everyDayRemind = everyday_remind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        everyDayRemind.timeDialog = everyDayRemind.new TimeDialog(everyDayRemind, position, 2);
        everyDayRemind.timeDialog.show();
    }
}
