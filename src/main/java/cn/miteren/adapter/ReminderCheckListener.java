/*
 * Reacts to a reminder row's toggle. Checking it switches to the checked drawables, sets state "1"
 * and calls cancelAlarm for that time. Unchecking switches to the open drawables, sets state "0"
 * and calls setDailyAlarm at that time today. Either way, the new state is written to the row's
 * map under "statu" and persisted through the adapter's ClockDao.
 */
package cn.miteren.adapter;

import android.widget.CompoundButton;

import cn.miteren.FindPager.AlarmHelper;
import cn.miteren.FindPager.ClockHolder;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.Calendar;

class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ReminderListAdapter owner;
	final ReminderListAdapter.ReminderHolder holder;
	final int position;

	ReminderCheckListener(ReminderListAdapter reminderListAdapter, ReminderListAdapter.ReminderHolder holder, int position) {
		owner = reminderListAdapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			holder.toggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.colose2));
			holder.toggle.setButtonDrawable(AppUtils.getDrawableRes(R.mipmap.colose1));
			owner.toggleState = "1";
			// The row's time is "hour:minute", and the alarm id is its seconds from midnight:
			// "07:30" gives (7*60+30)*60 = 27000, the same id used for setting and cancelling.
			String[] strings = (owner.items.get(position).get("time")).split(":");
			int hour = Integer.parseInt(strings[0]);
			int minute = Integer.parseInt(strings[1]);
			ClockHolder.currentEditor = new AlarmHelper(owner.context);
			DebugLog.log("" + ((hour * 60 + minute) * 60));
			DebugLog.log("" + (owner.items.get(position).get("time")));
			ClockHolder.currentEditor.cancelAlarm((hour * 60 + minute) * 60, "" + owner.items.get(position).get("time"), null);
		} else {
			holder.toggle.setButtonDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.open), R.attr.colorPagerText));
			holder.toggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.open1));
			owner.toggleState = "0";
			String[] strings = (owner.items.get(position).get("time")).split(":");
			int hour = Integer.parseInt(strings[0]);
			int minute = Integer.parseInt(strings[1]);
			ClockHolder.currentEditor = new AlarmHelper(owner.context);
			// The shared calendar is reset to now and then pinned to the row's hour and minute
			// with zero seconds and milliseconds.
			owner.calendar.setTimeInMillis(System.currentTimeMillis());
			owner.calendar.set(Calendar.HOUR_OF_DAY, hour);
			owner.calendar.set(Calendar.MINUTE, minute);
			owner.calendar.set(Calendar.SECOND, 0);
			owner.calendar.set(Calendar.MILLISECOND, 0);
			// The label is built from the parsed numbers, so "07:05" becomes "7:5", unlike the raw
			// time string passed on cancel.
			ClockHolder.currentEditor.setDailyAlarm((hour * 60 + minute) * 60, hour + ":" + minute, null, owner.calendar);
		}
		owner.items.get(position).put("statu", owner.toggleState);
		owner.alarmHelper.updateStatu(owner.items.get(position).get("time"), owner.toggleState);
	}
}
