/*
 * Lists course hours, each row with an index label, a title and either a play icon or a checkbox
 * depending on playMode. Checkbox states come from a boolean array indexed by position. Each
 * setter for the hour list resets that array to all false, and setCheckedStates replaces it
 * outright. None of the setters call notifyDataSetChanged, so the caller must refresh the list. In
 * play mode a red marker is appended to the titles of hours that the download database reports as
 * downloaded.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.MyCourseHourBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;

import java.util.ArrayList;

public class CourseHourAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyCourseHourBean.Data> courseHours;
	private boolean[] checkedStates;

	private int playMode = 1;
	private DownloadDatabase downloadManager;
	private String playingId;

	@Override
	public Object getItem(int position) {
		return getCourseHour(position);
	}

	public CourseHourAdapter(Context c) {
		this.context = c;
		downloadManager = new DownloadDatabase(c);
	}

	/**
	 * The list must not be null, because its size sets the length of the new all-false state
	 * array.
	 */
	public void setCourseHours(ArrayList<MyCourseHourBean.Data> courseHours) {
		this.courseHours = courseHours;
		checkedStates=new boolean[courseHours.size()];
	}

	public void setCourseHoursWithId(ArrayList<MyCourseHourBean.Data> courseHours,
									 String playingId) {
		this.courseHours = courseHours;
		checkedStates=new boolean[courseHours.size()];
		this.playingId = playingId;
	}

	@Override
	public int getCount() {
		return courseHours != null ? courseHours.size() : 0;
	}

	public MyCourseHourBean.Data getCourseHour(int position) {
		return courseHours.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void setPlayMode(int mode) {
		playMode = mode;
	}

	/**
	 * The array must be at least as long as the hour list, or getView fails with an index out of
	 * range.
	 */
	public void setCheckedStates(boolean[] checkedStates) {
		this.checkedStates = checkedStates;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CourseHourHolder holder;

		if (convertView == null) {
			holder = new CourseHourHolder();
			convertView = LinearLayout.inflate(context,
					R.layout.item_mycoursedetail_list, null);
			holder.tvIndex = (TextView) convertView
					.findViewById(R.id.item_mycoursedetail_tv_index);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_mycoursedetail_tv_title);
			holder.ivPlay = (ImageView) convertView
					.findViewById(R.id.item_mycoursedetail_iv_play);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_mycoursedetail_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (CourseHourHolder) convertView.getTag();
		}
		// For an hour with Sort 3 the label reads [第3课时].
		holder.tvIndex.setText("[" + "第" + courseHours.get(position).Sort
				+ "课时]");
		// The trailing spaces separate the title from the download marker appended below. setText
		// here also clears any marker left over from a recycled view.
		holder.tvTitle.setText(courseHours.get(position).Title + "  ");
		holder.tvTitle.setTextColor(Color.BLACK);
		// Id must not be null; a null playingId simply matches no row.
		if(courseHours.get(position).Id.equals(playingId)) {
			holder.ivPlay.setImageDrawable(AppUtils.tintDrawable(
					AppUtils.getDrawableRes(R.mipmap.u_playing_zhangjieke), R.attr.colorTheme));
		}else {
			holder.ivPlay.setImageResource(R.mipmap.u_plays);

		}
		if (playMode == 1) {
			holder.ivPlay.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			if (downloadManager.isClassHoursDownloaded(courseHours.get(position)
					.Id)) {
				SpannableString spannableString = new SpannableString("已下载");
				// The span runs from index 0 to 3, covering all three characters of the marker.
				spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 3,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tvTitle.append(spannableString);
			}
		} else {
			holder.ivPlay.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		holder.checkBox.setChecked(checkedStates[position]);
		return convertView;
	}

	public class CourseHourHolder {
		public TextView tvIndex;
		public TextView tvTitle;
		public ImageView ivPlay;
		public CheckBox checkBox;
	}

}
