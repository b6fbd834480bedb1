/*
 * Time-change listener for EveryDay_remind.TimeDialog. It copies the picker's time into the
 * activity's two-digit hour and minuteText strings and sets the dialog's calendar to today at that
 * time, with zero seconds and milliseconds. The strings are padded, so 7:05 gives "07" and "05",
 * and they are parsed back to ints for the calendar.
 */
package cn.miteren.FindPager;

import android.widget.TimePicker;

import cn.miteren.utils.DebugLog;

import java.util.Calendar;

class EditTimeChangedListener implements TimePicker.OnTimeChangedListener {
    final EveryDay_remind.TimeDialog timeDialog;
    
    EditTimeChangedListener(EveryDay_remind.TimeDialog timedialog){
        super();
        timeDialog = timedialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if(hourOfDay>9) timeDialog.everyDayRemind.hour = String.valueOf(hourOfDay);
        else timeDialog.everyDayRemind.hour = "0" + String.valueOf(hourOfDay);
        
        if(minute>9) timeDialog.everyDayRemind.minuteText = String.valueOf(minute);
        else timeDialog.everyDayRemind.minuteText = "0" + String.valueOf(minute);
        
        DebugLog.log("hourInt滑动:" + timeDialog.everyDayRemind.hour + ",minuteInt滑动:" + timeDialog.everyDayRemind.minuteText);

        // Resetting to the current moment first keeps today's date before the hour and minute are
        // overwritten.
        timeDialog.calendar.setTimeInMillis(System.currentTimeMillis());
        timeDialog.calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeDialog.everyDayRemind.hour));
        timeDialog.calendar.set(Calendar.MINUTE, Integer.parseInt(timeDialog.everyDayRemind.minuteText));
        timeDialog.calendar.set(Calendar.SECOND, 0);
        timeDialog.calendar.set(Calendar.MILLISECOND, 0);
        
        DebugLog.log("hourInt滑动:" + Integer.parseInt(timeDialog.everyDayRemind.hour) + ",minuteInt滑动:" + Integer.parseInt(timeDialog.everyDayRemind.minuteText));
    }
}
