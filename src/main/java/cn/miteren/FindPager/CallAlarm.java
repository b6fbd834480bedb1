/*
 * Receives each alarm broadcast, re-arms the same PendingIntent one day later and opens AlarmAlert
 * with the extras it received.
 */
package cn.miteren.FindPager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.miteren.utils.DebugLog;

public class CallAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.log("CallAlarm收到广播");
		// _id arrives as a long from live alarms and as an int from daily ones; getLongExtra
		// returns the fallback in the int case, and the fallback reads the int.
		PendingIntent pi = PendingIntent.getBroadcast(context, (int) intent.getLongExtra("_id", intent.getIntExtra("_id", 0)), intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pi);
		intent.setClass(context, AlarmAlert.class); 
		// Needed because a receiver's context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
