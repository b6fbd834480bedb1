/*
 * Schedules and cancels wake-up alarms whose broadcasts go to CallAlarm, carrying the extras that
 * AlarmAlert later shows. Each alarm's PendingIntent is matched by its request code and the
 * CallAlarm target, not by its extras, so a cancel works only when it rebuilds the same code and
 * class.
 */
package cn.miteren.FindPager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.lecloud.skin.R;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmHelper {

	private Context context;
	private AlarmManager am;
	public AlarmHelper(Context context) {
		this.context = context.getApplicationContext();
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * id doubles as the request code; EveryDay_remind passes seconds since midnight, e.g. 21:30
	 * gives (21*60+30)*60 = 77400, and cancelAlarm must get that same value. The title argument is
	 * only logged; the intent gets a fixed title.
	 */
	public void setDailyAlarm(int id, String title, String content, Calendar selectTime) {
		DebugLog.log("openAlarm id:" + id);
		selectTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		long selectTimeInMs = selectTime.getTimeInMillis();
		Intent intent = new Intent();
		intent.putExtra("_id", id);
		intent.putExtra("title", AppUtils.getStringRes(R.string.app_name) + "喊你来学习！");
		intent.putExtra("content", content);
		intent.setClass(context, CallAlarm.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, 0);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A time already past today moves to the same clock time tomorrow: at 22:00, a 21:30
		// selection fires the next day at 21:30.
		if(System.currentTimeMillis() > selectTimeInMs){
			selectTime.add(Calendar.DAY_OF_MONTH, 1);
			selectTimeInMs = selectTime.getTimeInMillis();
		}
		am.set(AlarmManager.RTC_WAKEUP, selectTimeInMs, pi);
		DebugLog.log("每日提醒成功：id:" + id + ";title:" + title + ":selectTime:" + selectTimeInMs);
	}

    public void setLiveAlarm(long startTime, Bundle data, String liveId, String type, String typeAction) {
        Intent intent = new Intent();
        // Stored as a long here but as an int for daily alarms; CallAlarm reads either form.
        intent.putExtra("_id", startTime);
        intent.putExtra("title", "您在" + AppUtils.getStringRes(R.string.app_name) + "预约的直播课程要开播啦！");
        intent.putExtra("type", type);
        intent.putExtra("typeAction", typeAction);
        intent.putExtra("data", data);
        intent.putExtra("liveId", liveId);
        intent.setClass(context, CallAlarm.class);

        // The request code is the start time in ms cast to int, keeping only its low 32 bits;
        // FLAG_UPDATE_CURRENT swaps in the new extras if an alarm for that start time already
        // exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)startTime, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        // Fires 10000 ms, ten seconds, before the start time.
        am.set(AlarmManager.RTC_WAKEUP, startTime - 10000, pendingIntent);

		DebugLog.log("直播预约成功");
    }

    public void cancelLiveAlarm(String liveId, long startTime) {
        Intent intent = new Intent();
        intent.putExtra("_id", startTime);
        intent.setClass(context, CallAlarm.class);

        // Matches the PendingIntent from setLiveAlarm through the same (int)startTime code and
        // target class, so the missing extras do not matter.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)startTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pendingIntent);

		DebugLog.log("取消：" + (int)startTime);
    }

	public void cancelAlarm(int id, String title, String content) {
		DebugLog.log("closeAlarm:" + id);
		PendingIntent pi = null;
		Intent intent = new Intent();
		intent.putExtra("_id", id);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.setClass(context, CallAlarm.class);
		pi = PendingIntent.getBroadcast(context, id, intent, 0);
		am.cancel(pi);
		DebugLog.log("id:" + id + ";title:" + title);
	}
}
