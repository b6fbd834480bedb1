/*
 * Screen that lists daily study reminder times and keeps three stores in step: the timeList shown
 * by the adapter, the ClockDao table and the alarms set through AlarmHelper. Each reminder is
 * keyed by its "HH:mm" text, and its alarm id is that time in seconds since midnight, so adding,
 * editing and deleting all derive the same id from the string. On the first launch a 21:30
 * reminder is stored and scheduled; later launches rebuild the list from the table. TimeDialog
 * adds or edits a time and removeAlarm deletes one, each touching all three stores.
 */
package cn.miteren.FindPager;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.miteren.adapter.ReminderListAdapter;
import cn.miteren.bean.Add_Clock_bean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EveryDay_remind extends Activity implements View.OnClickListener {

	List<Add_Clock_bean> clockBeans;
	ArrayList<Map<String, String>> timeList;
	ListView listView;
	Handler remindHandler = new ReminderHandler(EveryDay_remind.this);
	Calendar calendar = Calendar.getInstance();
	private int hourOfDay;
	private int minute;
	/**
	 * Chosen hour and minute as two-digit text, first written by TimeDialog.onCreate and read by
	 * saveClock and the dialog's confirm step.
	 */
	String hour;
	String minuteText;
	private int lastIndex;
	ClockDao clockDao;
	private Add_Clock_bean clockBean;
	ReminderListAdapter adapter;
	CustomToast toaster;
	TimeDialog timeDialog;
	public static EveryDay_remind instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.everyday_remind);
		getInstance();
		timeList = new ArrayList<Map<String, String>>();
		clockDao = new ClockDao(EveryDay_remind.this);
		toaster = new CustomToast(EveryDay_remind.this);
		// Static helper that TimeDialog and removeAlarm use to set and cancel alarms, so it has to
		// be assigned before either of them runs.
		ClockHolder.currentEditor = new AlarmHelper(EveryDay_remind.this);
		// Read before the first-run branch, so on a first launch it does not hold the default row
		// inserted below.
		clockBeans = clockDao.queryAll();
		SharedPreferences sp = getSharedPreferences("", Context.MODE_PRIVATE);
		Boolean isfrist = sp.getBoolean("FIRST", true);
		// The flag is cleared before the default row is written, so a crash after this point
		// cannot add a second 21:30 row on the next launch.
		if (isfrist) {
			for (int i = 0; i < 1; i++) {
				sp.edit().putBoolean("FIRST", false).commit();
				timeList = new ArrayList<Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("time", "21:30");
				map.put("statu", "0");
				timeList.add(map);
				clockBean = new Add_Clock_bean();
				clockBean.setTime("21:30");
				clockBean.setStatu("0");
				clockDao.insertClock(clockBean);

				// 设置默认提醒时间 21:30
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, 21);
				calendar.set(Calendar.MINUTE, 30);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				// 闹钟id与删除、修改时取消闹钟所用的id一致：(时 * 60 + 分) * 60
				DebugLog.log("默认时间：" + (21 * 60 + 30) * 60);
				// (21*60+30)*60 = 77400, the same id that removeAlarm computes from "21:30".
				ClockHolder.currentEditor.setDailyAlarm((21 * 60 + 30) * 60, hour + ":" + minuteText, null, calendar);
			}
		} else {
			for (Add_Clock_bean bean : clockBeans) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("time", bean.getTime());
				map.put("statu", bean.getStatu());
				timeList.add(map);
			}
		}

		initView();
	}

	private static synchronized EveryDay_remind getInstance() {
		if (instance == null) {
			instance = new EveryDay_remind();
		}
		return instance;
	}

	private void initView() {
		TitleBar titleBar = new TitleBar(EveryDay_remind.this);
		titleBar.setTitle("每日答题提醒");
		titleBar.getBackImage().setOnClickListener(this);
		ImageView rightimg = titleBar.getRightImage();
		rightimg.setImageResource(R.mipmap.addclock);
		rightimg.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.LV_View);
		// Replaced with an empty list; the adapter is built on timeList, which holds the rows read
		// in onCreate.
		clockBeans = new ArrayList<Add_Clock_bean>();
		adapter = new ReminderListAdapter(timeList, EveryDay_remind.this);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageview_title_back:
			finish();
			break;
		case R.id.imageView_title_right:
			// Mode 1 means add; position 0 is then used only by the log line in the duplicate
			// check.
			timeDialog = new TimeDialog(EveryDay_remind.this, 0, 1);
			timeDialog.showDialog();
			break;
		}
	}

	// 选择时间监听
	public void showTimePicker() {
		// Starts from the activity's calendar, which holds the current time unless the first-run
		// branch moved it to 21:30 today.
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		Dialog dialog = new TimePickerDialog(EveryDay_remind.this, new TimeSetListener(EveryDay_remind.this), hourOfDay,
				minute, true);
		dialog.show();
	}

	// 将闹钟保存到数据库
	final void saveClock() {
		clockBean = new Add_Clock_bean();
		clockBean.setTime(hour + ":" + minuteText);
		clockBean.setStatu("0");
		clockDao.insertClock(clockBean);
	}

	@Override
	public void onStart() {
		super.onStart();
		listView.setOnItemLongClickListener(new ReminderLongClickListener(
				EveryDay_remind.this));
		listView.setOnItemClickListener(new ReminderItemClickListener(EveryDay_remind.this));
	}

	// 添加或修改提醒时间的对话框
	public class TimeDialog extends Dialog implements View.OnClickListener {
		final EveryDay_remind everyDayRemind = EveryDay_remind.this;
		private TextView confirmText;
		/**
		 * 1 adds a new time; any other value edits the entry at position.
		 */
		private int mode;
		private int position;
		private TimePicker timePicker;
		private int hourInt;
		private int minuteInt;
		/**
		 * Set to the current time when the dialog is built; onCreate reads its fields for the
		 * initial text, and confirm passes it to setDailyAlarm.
		 */
		Calendar calendar;

		public TimeDialog(Activity activity, int position, int mode) {
			super(activity, R.style.customDialog);
			this.position = position;
			this.mode = mode;
			calendar = Calendar.getInstance();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.time_dialog);
			timePicker = (TimePicker) findViewById(android.support.design.R.id.time);
			hourInt = calendar.get(Calendar.HOUR_OF_DAY);
			minuteInt = calendar.get(Calendar.MINUTE);

			timePicker.setIs24HourView(true);
			DebugLog.log("hourInt:" + hourInt + ",minuteInt:" + minuteInt);
			// Pads to two digits so the text matches the stored "HH:mm" keys: 9 becomes "09",
			// while 14 stays "14".
			if (hourInt > 9)
				hour = String.valueOf(hourInt);
			else
				hour = "0" + String.valueOf(hourInt);
			if (minuteInt > 9)
				minuteText = String.valueOf(minuteInt);
			else
				minuteText = "0" + String.valueOf(minuteInt);
			timePicker
					.setOnTimeChangedListener(new EditTimeChangedListener(this));
			confirmText = (TextView) findViewById(R.id.time_ok);
			confirmText.setOnClickListener(this);
		}

		public void showDialog() {
			show();
			setCanceledOnTouchOutside(true);
		}

		public void dismissDialog() {
			if (this != null) {
				try {
					dismiss();
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.time_ok:
				DebugLog.log("hourIntOk:" + hour + ",minuteIntOk:" + minuteText);
				boolean isAdd = true;
				// A time already in the list ends the click with a toast and no change, so no two
				// rows or alarms share an id.
				for (Map<String, String> map : timeList) {
					DebugLog.log("list.get(position).get(\"time\"):::" + timeList.get(position).get("time"));
					if ((hour + ":" + minuteText).equals(map.get("time"))) {
						toaster.showText("添加成功");
						dismissDialog();
						isAdd = false;
						DebugLog.log("listString:" + timeList.toString());
						break;
					}
				}
				if (!isAdd) {
					break;
				}
				if (mode == 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("time", hour + ":" + minuteText);
					map.put("statu", "0");
					timeList.add(map);
					saveClock();
				} else {
					// Old time text, needed to find the database row and to rebuild the old alarm
					// id.
					String string = timeList.get(position).get("time");
					timeList.get(position).put("time", hour + ":" + minuteText);
					clockDao.updateTime(hour + ":" + minuteText, string);
					// 更新后重新设置闹钟
					// 取消原有时间
					String[] split = string.split(":");
					// These int locals shadow the hour field only inside this branch; the code
					// after it reads the String fields again. Example: "08:05" cancels id
					// (8*60+5)*60 = 29100.
					int hour = Integer.parseInt(split[0]);
					int minute = Integer.parseInt(split[1]);
					ClockHolder.currentEditor.cancelAlarm((hour * 60 + minute) * 60, string, null);
				}
				remindHandler.sendEmptyMessage(1);
				// 添加新时间
				DebugLog.log("添加时间：" + (Integer.parseInt(hour)*60+Integer.parseInt(minuteText))*60);
				// New id from the chosen text, e.g. "22:15" gives (22*60+15)*60 = 80100; in edit
				// mode the old alarm has already been cancelled above.
				ClockHolder.currentEditor.setDailyAlarm((Integer.parseInt(hour)*60+Integer.parseInt(minuteText))*60, hour + ":" + minuteText, null, calendar);
				dismissDialog();
				break;
			}
		}
	}

	// 关闭闹钟
	final void removeAlarm(String s, int position) {
		DebugLog.log("位置：" + position +"标识：" +timeList.get(position).get("statu") + "时间" + timeList.get(position).get("time"));
		DebugLog.log("list值" + timeList.toString());
		timeList.remove(position);
		clockDao.deleteByTime(s);
		// 跟新数据库
		// 取消原有时间
		String[] split = s.split(":");
		// s must be "HH:mm"; text without a colon makes split[1] or parseInt throw after the row
		// is already gone from the list and the table.
		int hour = Integer.parseInt(split[0]);
		int minute = Integer.parseInt(split[1]);
		ClockHolder.currentEditor.cancelAlarm((hour * 60 + minute) * 60, s, null);

		// The list is then rebuilt from the table and a new adapter set, so the view shows what
		// ClockDao holds rather than the in-memory removal.
		timeList.clear();
		clockBeans = clockDao.queryAll();
		for (Add_Clock_bean bean : clockBeans) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", bean.getTime());
			map.put("statu", bean.getStatu());
			timeList.add(map);
		}
		DebugLog.log("跟新的list值" +timeList.toString());
		adapter = new ReminderListAdapter(timeList, EveryDay_remind.this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
