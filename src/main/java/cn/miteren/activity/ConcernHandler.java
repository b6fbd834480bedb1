/*
 * Handles replies for the followed-course list screen. Code 1 carries a page of followed courses:
 * page 1 replaces activity.concernList, later pages append to it, and the adapter is reset to that
 * list. Depending on the result, either the list or the empty layout is shown. Code 2 carries the
 * result of a delete sent by CancelConcernClickListener; on success it resets to page 1 and
 * reloads, so the removed course drops out.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.ConcernCourseBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class ConcernHandler extends Handler {
    final ConCernCourseActivity activity;

    ConcernHandler(ConCernCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                DebugLog.log("我的关注：" + msg.obj);
                try {
                    ConcernCourseBean concernCourseBean = new Gson().fromJson((String) msg.obj, ConcernCourseBean.class);
                    // ResultCode 0 means success here. The list is shown first and is hidden again
                    // only when page 1 comes back empty.
                    if (concernCourseBean.ResultCode == 0) {
                        activity.myConcernLayout.setVisibility(View.VISIBLE);
                        activity.emptyLayout.setVisibility(View.GONE);
                        if (activity.currentPage == 1) {
                            activity.concernList = concernCourseBean.Data;
                            if (concernCourseBean.Data == null || concernCourseBean.Data.size() <= 0) {
                                activity.myConcernLayout.setVisibility(View.GONE);
                                activity.emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Later pages rely on concernList already holding the earlier pages,
                            // which ConcernRefreshListener preserves by only incrementing
                            // currentPage on pull-up.
                            activity.concernList.addAll(concernCourseBean.Data);
                        }
                        activity.adapter.setData(activity.concernList);
                        activity.adapter.notifyDataSetChanged();
                        // The default image shows when the stored concernFlag preference is true,
                        // and also when it has never been set, because true is the fallback.
                        if ((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "concernFlag", true)) {
                            activity.defaultImage.setVisibility(View.VISIBLE);
                        } else {
                            activity.defaultImage.setVisibility(View.GONE);
                        }

                    } else {
                        // A failed page 1 shows the empty layout and the server message. A failed
                        // later page keeps the current rows and only reports that there is no more
                        // data.
                        if (activity.currentPage == 1) {
                            activity.myConcernLayout.setVisibility(View.GONE);
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.toaster.show(concernCourseBean.Message + "");
                        } else {
                            activity.toaster.show("没有更多数据了");
                        }
                    }
                } catch (Exception e) {
                    activity.myConcernLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                // Both refresh indicators are finished after every code 1 outcome, including a
                // parse failure, so neither stays spinning.
                activity.refreshListView.onPullDownRefreshComplete();
                activity.refreshListView.onPullUpRefreshComplete();
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);
                DebugLog.log("删除关注:" + msg.obj);
                try {
                    AppointmentInfo deleteBean = new Gson().fromJson((String) msg.obj, AppointmentInfo.class);
                    if (deleteBean.ResultCode == 0) {
                        activity.toaster.show("取消关注成功");
                        activity.currentPage = 1;
                        activity.loadConcernCourses();
                    } else {
                        activity.toaster.show(deleteBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
