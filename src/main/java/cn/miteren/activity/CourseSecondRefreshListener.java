/*
 * Pages a second list with its own downloadPageIndex counter, apart from the course list: pulling
 * down resets it to 1, pulling up adds one, and each gesture then updates the refresh time and
 * posts message 5.
 */
package cn.miteren.activity;

import android.widget.ListView;

import cn.miteren.PullToRefresh.PullToRefreshBase;

class CourseSecondRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final Activity_MyCourseDetail activity;
	CourseSecondRefreshListener(Activity_MyCourseDetail activity) {
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.updateRefreshTime();
		activity.downloadPageIndex = 1;
		activity.handler.sendEmptyMessage(5);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.updateRefreshTime();
		activity.downloadPageIndex = activity.downloadPageIndex + 1;
		activity.handler
				.sendEmptyMessage(5);
	}
}
