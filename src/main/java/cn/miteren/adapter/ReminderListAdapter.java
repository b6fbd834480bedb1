/*
 * Shows reminder times from a list of maps with "time" and "statu" keys, one row per map, each
 * with a toggle driven by ReminderCheckListener. The listener reads and writes this adapter's
 * package-visible items, context, calendar, toggleState and ClockDao, so these fields are state
 * shared by the two classes. Binding a row whose status is "1" also calls cancelAlarm for its time
 * through a new AlarmHelper.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.miteren.FindPager.AlarmHelper;
import cn.miteren.FindPager.ClockDao;
import cn.miteren.FindPager.ClockHolder;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class ReminderListAdapter extends BaseAdapter {
	ClockDao alarmHelper = new ClockDao(AppUtils.getContext());
	ArrayList<Map<String, String>> items;
	private Handler handler;
	private LayoutInflater inflater;
	Context context;
	Calendar calendar;
	/**
	 * Last state chosen by any toggle; it is shared across rows and overwritten on every check
	 * change.
	 */
	String toggleState = "0";
	public ReminderListAdapter(ArrayList<Map<String, String>> items, Context context) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount and getView never see null.
		if (items == null) {
			this.items = new ArrayList<Map<String, String>>();
		}else {
			this.items = items;
		}

			calendar = Calendar.getInstance();
			inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ReminderHolder holder;
		if (convertView == null) {
			holder = new ReminderHolder();
			convertView = inflater.inflate(R.layout.everyday_listview_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.TV_Time);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.Toggle_Button);
			convertView.setTag(holder);
		} else {
			holder = (ReminderHolder) convertView.getTag();
		}

		// The listener is attached before setChecked below, so binding a recycled row whose toggle
		// differs from the stored status fires onCheckedChanged and reruns the alarm and storage
		// update for this position.
		holder.toggle.setOnCheckedChangeListener(new ReminderCheckListener(this, holder, position));

		// A status other than "1" or "0" leaves the drawables and checked state from whatever row
		// the view showed before.
		if ("1".equals(items.get(position).get("statu"))) {
			holder.toggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.colose2));
			holder.toggle.setButtonDrawable(AppUtils.getDrawableRes(R.mipmap.colose1));
			holder.toggle.setChecked(true);

			String[] strings = items.get(position).get("time").split(":");
			int hour = Integer.parseInt(strings[0]);
			int minute = Integer.parseInt(strings[1]);
			ClockHolder.currentEditor = new AlarmHelper(context);
			ClockHolder.currentEditor.cancelAlarm((hour * 60 + minute)*60,"" + items.get(position).get("time"), null);
		} else if ("0".equals(items.get(position).get("statu")))  {
			holder.toggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.open1));
			holder.toggle.setButtonDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.open), R.attr.colorPagerText));
			holder.toggle.setChecked(false);
		}
		DebugLog.log("" + items.get(position).get("statu"));
		holder.timeView.setText("" + items.get(position).get("time"));

		return convertView;
	}

	class ReminderHolder {
		private TextView timeView;
		ToggleButton toggle;
	}
}
