/*
 * Lists a course's videos, with either a play icon or a checkbox on each row depending on
 * playMode, and marks the row whose class hours id equals playingId. Checkbox state lives in
 * checkedStates, keyed by row position. CheckChangeListener2 writes that state and messages the
 * handler, while ItemClickListener opens or cleans up a video when a row is clicked. Setters that
 * change what rows show call notifyDataSetChanged, so views rebind immediately.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.VideoInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailAdapter extends BaseAdapter {
	Context context;
	ArrayList<VideoInfoBean> videoList;
	DownloadDatabase downloadManager;
	/**
	 * Keyed by row position, not by video; a position with no key reads as unchecked.
	 */
	Map<Integer, Boolean> checkedStates;

	/**
	 * 1 means play mode; any other value switches rows to checkbox selection.
	 */
	int playMode = 1;
	private String playingId;

	Handler handler;

	@Override
	public Object getItem(int position) {
		return getVideoInfo(position);
	}

	public CourseDetailAdapter(Context c, Handler h,
			DownloadDatabase downloadManager) {
		this.context = c;
		handler = h;
		checkedStates = new HashMap<>();
		this.downloadManager = downloadManager;
	}

	/**
	 * Only writes keys 0 to size-1 of the given list, and other keys keep their values; for
	 * example, three hours set keys 0, 1 and 2. A null list changes nothing but still refreshes
	 * the view.
	 */
	public void setAllChecked(List<VideoInfoBean> courseHours,
			boolean ischecked) {
		if (courseHours != null) {
			for (int i = 0; i < courseHours.size(); i++) {
				checkedStates.put(i, ischecked);
			}
		}
		notifyDataSetChanged();
	}

	public void setVideoList(ArrayList<VideoInfoBean> videoList) {
		this.videoList = videoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videoList != null ? videoList.size() : 0;
	}

	/**
	 * There is no bounds or null check, so setVideoList must already have supplied a list that
	 * covers this position.
	 */
	public VideoInfoBean getVideoInfo(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void setPlayMode(int mode) {
		playMode = mode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CourseDetailHolder holder;

		if (convertView == null) {
			holder = new CourseDetailHolder();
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
			holder = (CourseDetailHolder) convertView.getTag();
		}
		// The index label is always hidden in this list.
		holder.tvIndex.setVisibility(View.GONE);
		holder.tvTitle.setText(videoList.get(position).getTitle());
		// 当前播放
		if (!TextUtils.isEmpty(playingId)
				&& playingId.equals(videoList.get(position).getClassHoursId())) {

			holder.ivPlay.setImageDrawable(AppUtils.tintDrawable(
					AppUtils.getDrawableRes(R.mipmap.u_playing_zhangjieke), R.attr.colorTheme));

		} else {
			holder.ivPlay.setImageResource(R.mipmap.u_plays);
		}

		if (playMode == 1) {
			holder.ivPlay.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.ivPlay.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		// The listener for this position is bound before the checked state is restored. Any change
		// event raised by setChecked is then credited to this row, not to the row the recycled
		// view showed before.
		bindCheckListener(holder, position);
		// Rows with no stored state are shown unchecked.
		if (checkedStates.containsKey(position))
			holder.checkBox.setChecked(checkedStates.get(position));
		else
			holder.checkBox.setChecked(false);
		// Click handling is attached only while nothing is playing. Otherwise any listener the
		// view got earlier is cleared.
		if (TextUtils.isEmpty(playingId))
			convertView.setOnClickListener(new ItemClickListener(this, position));
		else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	private void bindCheckListener(CourseDetailHolder holder, final int position) {
		holder.checkBox
				.setOnCheckedChangeListener(new CheckChangeListener2(this,position));
	}

	public class CourseDetailHolder {
		public TextView tvIndex;
		public TextView tvTitle;
		public ImageView ivPlay;
		public CheckBox checkBox;
	}

	/**
	 * A null or empty id leaves no row marked as playing and re-enables row clicks on the next
	 * bind.
	 */
	public void setPlayingId(String appPlayingId) {
		this.playingId = appPlayingId;
		notifyDataSetChanged();
	}
}
