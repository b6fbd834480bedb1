/*
 * Opens a tapped lesson from the course detail list: only lessons whose Status is 1 go further,
 * the lesson's Id is looked up in the local download records, and a stored non-empty file path
 * starts the media player with that path, title and Id; any other result goes to the activity's
 * handler or a toast.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.miteren.bean.VideoInfoBean;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.DebugLog;

class CourseItemClickListener implements AdapterView.OnItemClickListener{
	final Activity_MyCourseDetail activity;
	CourseItemClickListener(Activity_MyCourseDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.lessons.get(position).Status == 1) {
			activity.selectedIndex = position;
			// A new DownloadDatabase is built on each qualifying tap and kept on the activity,
			// replacing any earlier instance.
			activity.downloadDb = new DownloadDatabase(activity.context);
			String id2 = activity.courseAdapter.getCourseHour(activity.selectedIndex).Id;
			String title = activity.courseAdapter.getCourseHour(activity.selectedIndex).Title;
			// A missing download record and a record with a null or empty path both post message 3
			// to the activity's handler.
			if (activity.downloadDb.hasClassHours(id2)) {
				VideoInfoBean video = activity.downloadDb
						.getVideoByClassHoursId(id2);
				if (video.getPath()!=null && !"".equals(video.getPath())) {
					Intent mediaIntent = new Intent(
							activity, MediaPlayerActivity.class);
					mediaIntent.putExtra("videopath",
							video.getPath());
					mediaIntent.putExtra("title", video.getTitle());
					mediaIntent.putExtra("id", id2);
					DebugLog.log("MediaPlayerActivity id:"
							+ id2);
					activity.startActivity(mediaIntent);
				} else {
					activity.handler.sendEmptyMessage(3);
				}
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		} else {
			activity.toast.showToast("未上线");
		}
	}
}
