/*
 * Lists play records, each row showing the course name, the class-hour number, when the record was
 * studied and how far playback got. Each row also has either a play icon or a checkbox depending
 * on playMode. Each record's bl flag holds its checkbox state, and RecordCheckListener keeps that
 * flag in step with the checkbox and messages the handler. setRecords and setPlayMode do not
 * refresh the list, so the caller calls notifyDataSetChanged.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.PlayCodeInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.ArrayList;

public class PlayRecordAdapter extends BaseAdapter {
	private int playMode = 1;
	private Context context;
	ArrayList<PlayCodeInfoBean.PlayCodeInfoData> records;
	Handler handler;


	public PlayRecordAdapter(Context c,Handler h) {
		this.context = c;
		this.handler=h;
	}

	public void setRecords(ArrayList<PlayCodeInfoBean.PlayCodeInfoData> records) {
		this.records=records;
	}
	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	public void setPlayMode(int mode) {
		playMode = mode;
	}

	@Override
	public Object getItem(int arg0) {
		// Always returns null; rows are reached through records by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlayRecordHolder holder;

		if (convertView == null) {
			holder = new PlayRecordHolder();
			convertView = AppUtils.inflateWithTheme(R.layout.item_playrecord_list);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_playrecord_tv_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_playrecord_tv_time);
			holder.ivPlay = (ImageView) convertView
					.findViewById(R.id.item_playrecord_iv_play);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_playrecord_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (PlayRecordHolder) convertView.getTag();
		}
		// For course name A and ClassHoursSort 5, the title reads A  第5课时.
		holder.tvTitle.setText(records
				.get(position).CourseName
				+ "  第"
				+ records.get(position).ClassHoursSort + "课时");
		// Times is multiplied by 1000 before formatMinuteSecond, so 90 becomes 90000.
		long usedTime=records.get(position).Times*1000;
		holder.tvTime.setText("学习时间:" + records.get(position).formatTime + "  已学习到:"
				+ AppUtils.formatMinuteSecond(usedTime));
        DebugLog.log("MyPlayRexordAdpter Name:"+records.get(position).CourseName+";sort:"+records.get(position).ClassHoursSort+";times:"+usedTime);

		if (playMode == 1) {
			holder.ivPlay.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.ivPlay.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < records.size(); i++) {
			holder.checkBox.setOnCheckedChangeListener(new RecordCheckListener(this, holder, position));
		}
		// The checkbox is restored from the record's bl flag after the listener is bound, so any
		// change event raised here goes to the listener for this position.
		if (records.get(position).bl) {
			holder.checkBox.setChecked(true);
		} else{
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	public class PlayRecordHolder {
		public TextView tvTitle;
		public TextView tvTime;
		public ImageView ivPlay;
		public CheckBox checkBox;
	}
}
