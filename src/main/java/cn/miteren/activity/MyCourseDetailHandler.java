/*
 * Drives the course detail screen's network round trips by message code. Codes 1, 3, 5 and 7 show
 * the loading dialog and start a request on the activity, and codes 2, 4, 6 and 8 carry that
 * request's JSON reply in obj. Replies are parsed with Gson and written straight into the
 * activity's fields and adapters, so the activity must set pageIndex or downloadPageIndex before
 * asking for a page. Code 100 opens the detail screen again.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.MyCourseHourBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

 class MyCourseDetailHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so this
     * must be built on the main thread for the view updates below to be allowed.
     */
    MyCourseDetailHandler(Activity_MyCourseDetail myCourseDetail) {
        super();
        this.myCourseDetail = myCourseDetail;
    }

    final Activity_MyCourseDetail myCourseDetail;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                myCourseDetail.networkHelper.showLoadingRes(R.string.msg_load_ing);
                myCourseDetail.loadCourseHours();
                break;
            case 2:
                // Each reply first dismisses the loading dialog opened by its request code, even
                // when the reply turns out to be unusable.
                AppUtils.dismissDialog(myCourseDetail.networkHelper);
                String result = (String) msg.obj;
                DebugLog.log("mycoursedetail WEB_DATE_SU:" + result);
                try {
                    Gson gson = new Gson();
                    MyCourseHourBean myCourseHourBean = gson.fromJson(result, MyCourseHourBean.class);
                    // A reply counts only when State is 1 and Data holds at least one entry; an
                    // empty page falls to the else branch and shows the server Message instead of
                    // clearing the list.
                    if (myCourseHourBean.State == 1 && myCourseHourBean.Data != null && myCourseHourBean.Data.size() > 0) {
                        // Page 1 replaces the whole lesson list and later pages append to it: with
                        // 10 lessons per page, page 1 leaves 10, page 2 leaves 20 and page 3
                        // leaves 30.
                        if (myCourseDetail.pageIndex == 1){ // 第一页
                            myCourseDetail.lessons = (ArrayList<MyCourseHourBean.Data>) myCourseHourBean.Data;
                        } else {
                            myCourseDetail.selectedLessons = (ArrayList<MyCourseHourBean.Data>) myCourseHourBean.Data;
                            for (int i = 0; i < myCourseDetail.selectedLessons.size(); i++){
                                myCourseDetail.lessons.add(myCourseDetail.selectedLessons.get(i));
                            }
                        }
                        // The adapter is rebound on every page, whether the list was replaced or
                        // extended.
                        myCourseDetail.courseAdapter.setCourseHours(myCourseDetail.lessons);
                        myCourseDetail.courseAdapter.notifyDataSetChanged();
                    } else {
                        myCourseDetail.toast.showToast(myCourseHourBean.Message);
                    }
                } catch (Exception e) {
                    // Parse or cast failures are only printed, and the lists keep their previous
                    // contents.
                    e.printStackTrace();
                }
                // Reached after success, failure and caught exceptions alike, so the refresh
                // header and load-more footer stop spinning in each branch above.
                myCourseDetail.courseRefreshList.stopRefresh();
                myCourseDetail.courseRefreshList.stopLoadMore();
                break;
            case 3:
                myCourseDetail.networkHelper.showLoadingRes(R.string.msg_load_ing);
                myCourseDetail.requestVideoPlay();
                break;
            case 4:
                AppUtils.dismissDialog(myCourseDetail.networkHelper);
                String videoPlayString = (String) msg.obj;
                DebugLog.log("播放视频数据:" + videoPlayString);
                try {
                    Gson gson = new Gson();
                    VideoPlayBean videoPlayBean = gson.fromJson(videoPlayString, VideoPlayBean.class);
                    // State 1 opens the chapter detail screen keyed by the first returned entry's
                    // ClassHoursId. State 15 hands over to showLoginOutDialog, and any other State
                    // shows Message.
                    if (videoPlayBean.State == 1) {
                        myCourseDetail.videoPlayList = (ArrayList<VideoPlayBean.VideoPlayData>) videoPlayBean.Data;
                        Intent intent = new Intent(AppUtils.getContext(), ZhangJieDetailActivity.class);
                        intent.putExtra("id", myCourseDetail.videoPlayList.get(0).ClassHoursId);
                        intent.putExtra("classType", "1");
                        intent.putExtra("courseId", myCourseDetail.courseId);
                        intent.putExtra("sectionversion", myCourseDetail.sectionVersion);
                        DebugLog.log("我的课程id;" + myCourseDetail.videoPlayList.get(0).ClassHoursId);
                        myCourseDetail.startActivity(intent);
                    } else if (videoPlayBean.State == 15) {
                        myCourseDetail.showLoginOutDialog();
                    } else {
                        myCourseDetail.toast.showToast(videoPlayBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                // Starts another detail screen with an intent that carries no extras.
                myCourseDetail.startActivity(new Intent(AppUtils.getContext(), Activity_MyCourseDetail.class));
                break;
            case 5:
                myCourseDetail.networkHelper.showLoadingRes(R.string.msg_load_ing);
                myCourseDetail.loadDownloadPage();
                break;
            case 6:
                AppUtils.dismissDialog(myCourseDetail.networkHelper);
                String courseHourResult = (String) msg.obj;
                DebugLog.log("mycoursedetail WEB_DATE_SU:" + courseHourResult);
                try {
                    Gson gson = new Gson();
                    MyCourseHourBean myCourseHourBean = gson.fromJson(courseHourResult, MyCourseHourBean.class);
                    if (myCourseHourBean.State == 1 && myCourseHourBean.Data != null && myCourseHourBean.Data.size() > 0) {
                        // Same paging rule as code 2, but for the download list: page 1 replaces
                        // courseHours and later pages append to it.
                        if (myCourseDetail.downloadPageIndex == 1){ // 第一页
                            myCourseDetail.courseHours = (ArrayList<MyCourseHourBean.Data>) myCourseHourBean.Data;
                        } else {
                            myCourseDetail.downloadedLessons = (ArrayList<MyCourseHourBean.Data>) myCourseHourBean.Data;
                            for (int i = 0; i < myCourseDetail.downloadedLessons.size(); i++){
                                myCourseDetail.courseHours.add(myCourseDetail.downloadedLessons.get(i));
                            }
                        }
                        // The selection count restarts at 0 whenever a download page arrives.
                        myCourseDetail.selectedCount = 0;
                        myCourseDetail.downloadAdapter.setCourseHours(myCourseDetail.courseHours);
                        myCourseDetail.downloadAdapter.notifyDataSetChanged();
                    } else {
                        myCourseDetail.toast.showToast(myCourseHourBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myCourseDetail.downloadRefreshList.stopRefresh();
                myCourseDetail.downloadRefreshList.stopLoadMore();
                break;
            case 7:
                myCourseDetail.networkHelper.showLoadingRes(R.string.msg_load_ing);
                myCourseDetail.requestDownloadUrls();
                break;
            case 8: //下载URL请求得数据
                AppUtils.dismissDialog(myCourseDetail.networkHelper);
                String courseHourJson = (String) msg.obj;
                DebugLog.log("下载数据:" + courseHourJson);
                try {
                    Gson gson = new Gson();
                    VideoPlayBean videoPlayBean = gson.fromJson(courseHourJson, VideoPlayBean.class);
                    if (videoPlayBean.State == 1) {
                        myCourseDetail.videoPlayList = (ArrayList<VideoPlayBean.VideoPlayData>) videoPlayBean.Data;
                        // Queues each returned video in the download database unless one with the
                        // same vu is already stored, so asking again for a lesson does not add it
                        // twice.
                        for (int i = 0; i < myCourseDetail.videoPlayList.size(); i++) {
                            if (!myCourseDetail.downloadDb.hasVideo(myCourseDetail.videoPlayList.get(i).vu)) {
                                myCourseDetail.downloadDb.addDownload(myCourseDetail.videoPlayList.get(i), myCourseDetail.sectionVersion);
                            }
                        }
                        // The whole returned list, including videos that were already stored, goes
                        // to the download manager as a Serializable extra under "alvib".
                        Intent intent = new Intent(myCourseDetail, Activity_DownLoadManage.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alvib", myCourseDetail.videoPlayList);
                        intent.putExtras(bundle);
                        myCourseDetail.startActivity(intent);
                        // Dismisses the download popup before finishing the screen, so the popup's
                        // window is not still showing when the activity closes.
                        myCourseDetail.downloadPopup.dismiss();
                        myCourseDetail.finish();
                    } else if (videoPlayBean.State == 15) {
                        myCourseDetail.showLoginOutDialog();
                    } else {
                        myCourseDetail.toast.showToast(videoPlayBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
