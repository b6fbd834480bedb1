/*
 * Long-pressing a reminder row asks for confirmation before deleting it, using
 * DeleteConfirmListener for the chosen position and DeleteCancelListener to back out.
 */
package cn.miteren.FindPager;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ReminderLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final EveryDay_remind everyDayRemind;
    
    ReminderLongClickListener(EveryDay_remind everyday_remind){
        super();
        everyDayRemind = everyday_remind;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // With one entry or none left, only a toast is shown, so this path never removes the last
        // alarm.
        if (everyDayRemind.timeList.size() <= 1)
        	everyDayRemind.toaster.show("最后一条闹钟不可删除");
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    everyDayRemind);
            builder.setMessage("确定删除提醒？");
            builder.setTitle("消息提示");
            builder.setPositiveButton("确 认", 
            	new DeleteConfirmListener(this, position));
            builder.setNegativeButton("取 消", 
            	new DeleteCancelListener(this));
            builder.create().show();
        }
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }
}
