/*
 * Handles the time chosen when adding a reminder. It stores the padded hour and minute on
 * EveryDay_remind and sets the activity's calendar to today at that time. If that HH:mm is not
 * already listed, it saves the clock, appends it with status "1", asks the handler to reload, and
 * schedules a daily alarm through ClockHolder.currentEditor.
 */
package cn.miteren.FindPager;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import cn.miteren.utils.DebugLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EveryDay_remind everyDayRemind;

    TimeSetListener(EveryDay_remind everyday_remind){
        super();
        everyDayRemind = everyday_remind;
    }
    
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

        if (hourOfDay > 9)
            everyDayRemind.hour = String.valueOf(hourOfDay);
        else
            everyDayRemind.hour = "0" + String.valueOf(hourOfDay);

        if(minute>9) everyDayRemind.minuteText = String.valueOf(minute);
        else everyDayRemind.minuteText = "0" + String.valueOf(minute);
        
        everyDayRemind.calendar.setTimeInMillis(System.currentTimeMillis());
        everyDayRemind.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        everyDayRemind.calendar.set(Calendar.MINUTE, minute);
        everyDayRemind.calendar.set(Calendar.SECOND, 0);
        everyDayRemind.calendar.set(Calendar.MILLISECOND, 0);
        DebugLog.log("预约的提醒时间：" + everyDayRemind.calendar.getTimeInMillis());
        
        // Duplicates are checked against the in-memory timeList; for a duplicate nothing is saved
        // or scheduled and only a toast is shown.
        if (!hasTime(everyDayRemind.hour + ":" + everyDayRemind.minuteText)){
        	everyDayRemind.saveClock();
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("time",everyDayRemind.hour + ":" + everyDayRemind.minuteText);
        	map.put("statu","1");
            everyDayRemind.timeList.add(map);
            everyDayRemind.remindHandler.sendEmptyMessage(1);
            
            int totlesecond;
            // Seconds since midnight for the alarm; for example, 07:30 gives (7*60+30)*60 = 27000.
            totlesecond = ((Integer.parseInt(everyDayRemind.hour) * 60 + Integer
                    .parseInt(everyDayRemind.minuteText)) * 60);
            
            // currentEditor is a static field and must be assigned before this line runs.
            ClockHolder.currentEditor.setDailyAlarm(totlesecond, everyDayRemind.hour + ":" + everyDayRemind.minuteText, null,
                    everyDayRemind.calendar);
            
        }else{
        	everyDayRemind.toaster.show("添加成功");
        }
    }

    /**
     * Compares time with each entry's "time" value and skips entries that are not maps.
     */
    private boolean hasTime(String time) {
        for (Object item : everyDayRemind.timeList) {
            if (item instanceof Map && time.equals(((Map<?, ?>) item).get("time"))) return true;
        }
        return false;
    }
}
