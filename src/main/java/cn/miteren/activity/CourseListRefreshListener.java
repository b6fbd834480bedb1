/*
 * Maps the course list's pull gestures to paging: pulling down resets pageIndex to 1, pulling up
 * adds one, and each gesture then updates the refresh time and posts message 1 to the activity's
 * handler.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;

class CourseListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final Activity_MyCourseDetail activity;
	CourseListRefreshListener(Activity_MyCourseDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.updateRefreshTime();
		activity.pageIndex = 1;
		activity.handler
				.sendEmptyMessage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.updateRefreshTime();
		activity.pageIndex = activity.pageIndex + 1;
		activity.handler.sendEmptyMessage(1);
	}
}
