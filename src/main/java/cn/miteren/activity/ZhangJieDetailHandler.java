/*
 * Handles messages posted to the chapter video screen. Message 10 refreshes the playback clock and
 * seek bar. The other codes carry server JSON strings, which are parsed with Gson and written into
 * the activity's fields, views and pager fragments. Replies 1 and 3 fill the play bundle, ids and
 * title, start the player and pass course data to fragments found by their pager tags; reply 4
 * queues downloads through pageHelper; replies 5, 6 and 7 update the follow state and icon. Result
 * 15 (State 15 in VideoPlayBean replies) opens the logged-out dialog, and other failures show the
 * server's message.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.ConCern;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.VideoPlayingBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.SelectCourseFragment;
import cn.miteren.fragment.EstimateCourseFragment;
import cn.miteren.fragment.HandoutsFragment;
import cn.miteren.fragment.RelateCourseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class ZhangJieDetailHandler extends Handler {

    /**
     * The screen whose fields and views every case reads and writes.
     */
    final ZhangJieDetailActivity activity;

    ZhangJieDetailHandler(ZhangJieDetailActivity zhangJieDetailActivity) {
        this.activity = zhangJieDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                // With no video view there is nothing to measure, so playing is cleared and the
                // tick does nothing else.
                if (activity.videoView == null) {
                    activity.playing = false;
                    return;
                }
                // Views change only while the player reports it is playing; when paused, playing
                // keeps its last value and the seek bar stays where it was.
                if (activity.videoView.getPlayer().isPlaying()) {
                    activity.playing = true;
                    long currentPosition = activity.videoView.getPlayer().getCurrentPosition();
                    long duration = activity.videoView.getPlayer().getDuration();
                    int max = activity.seekBar.getMax();
                    activity.curTimeText.setText(AppUtils.formatDuration(currentPosition));
                    // Scales the position into the seek bar's range in long arithmetic. For
                    // example, at 30000 ms of 120000 ms with max 1000 the progress is
                    // 30000*1000/120000 = 250.
                    activity.seekBar.setProgress((int) ((currentPosition * ((long) max)) / duration));
                }
                return;
            default:
                String objStr;
                Gson gson;
                // Every code other than 10 carries a response body string in message.obj.
                switch (message.what) {
                    case 1:
                        AppUtils.dismissDialog(activity.loadingDialog);
                        objStr = (String) message.obj;
                        DebugLog.log("AllInfo::" + objStr);
                        try {
                            // An empty classType, or any value but "1", takes the VideoPlayingBean
                            // reply (ResultCode, UserUnique, ClassHours). classType "1" takes the
                            // VideoPlayBean reply, which uses State and reads only the first
                            // element of Data.
                            if (TextUtils.isEmpty(activity.classType) || !activity.classType.equals("1")) {
                                gson = new Gson();
                                VideoPlayingBean hours = gson.fromJson(objStr, VideoPlayingBean.class);
                                if (hours.ResultCode == 0) {
                                    activity.loginToken = hours.Data.UserUnique;
                                    DebugLog.log("章节课UU:" + hours.Data.UserUnique + ";vu:" + hours.Data.ClassHours.VideoUnique);
                                    // The bundle built from the reply's user and video unique ids
                                    // is kept in sourceBundle, which startPlayer below receives.
                                    activity.sourceBundle = AppUtils.buildPlayBundle(hours.Data.UserUnique, hours.Data.ClassHours.VideoUnique);
                                    activity.lastTime = hours.Data.ClassHours.ClassHoursHistoryTimes;
                                    ZhangJieDetailActivity.startPlayer(activity, activity.sourceBundle);
                                    activity.title = hours.Data.ClassHours.Title;
                                    activity.titleText.setText(hours.Data.ClassHours.Title);
                                    activity.downloadId = hours.Data.ClassHours.Id;
                                    activity.shareTitle = hours.Data.ClassHours.VideoUnique;
                                    // After this, classHoursId and downloadId both hold the class
                                    // hour's Id, which the fragments below are given.
                                    activity.classHoursId = activity.downloadId;
                                    activity.classHours = hours.Data.ClassHoursList;
                                    // Each fragment is fetched by the tag FragmentPagerAdapter
                                    // gives its pages: "android:switcher:", the pager id, then the
                                    // page index (0 handouts, 1 course selection, 2 related
                                    // courses, 3 estimates). A page not yet created yields null,
                                    // and the resulting exception lands in the catch below.
                                    SelectCourseFragment fragment = (SelectCourseFragment) activity.getSupportFragmentManager()
                                            .findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":1");
                                    fragment.setCourseData(activity.classHours, activity.classHoursId);
                                    HandoutsFragment fragment2 = (HandoutsFragment) activity.getSupportFragmentManager()
                                            .findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":0");
                                    fragment2.loadHandouts(activity.classHoursId);
                                    EstimateCourseFragment fragment3 = (EstimateCourseFragment) activity.getSupportFragmentManager()
                                            .findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":3");
                                    fragment3.setClassHourId(activity.classHoursId);
                                    RelateCourseFragment fragment4 = (RelateCourseFragment) activity.getSupportFragmentManager()
                                            .findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":2");
                                    fragment4.setCourses(hours.Data.RecommendCourse);
                                    // pBuy is shown as the viewer count.
                                    activity.lookPeopleText.setText(hours.Data.ClassHours.pBuy + "人观看  /  ");
                                } else if (hours.ResultCode == 15) {
                                    // Result code 15 is treated as a lost login and opens the
                                    // logged-out dialog instead of a message.
                                    activity.showLoginOutDialog();
                                } else {
                                    // Any other code shows the server's Message; appending ""
                                    // turns a null Message into the text "null".
                                    activity.toast.showToast(hours.Message + "");
                                }
                            } else {
                                gson = new Gson();
                                VideoPlayBean bea = gson.fromJson(objStr, VideoPlayBean.class);
                                // State 1 means success in this reply shape.
                                if (bea.State == 1) {
                                    activity.sourceBundle = AppUtils.buildPlayBundle(bea.Data.get(0).uu, bea.Data
                                            .get(0).vu);
                                    DebugLog.log("视频UU：" + bea.Data.get(0).uu + ";视频VU：" + bea.Data.get(0).vu);
                                    activity.classHoursId = bea.Data.get(0).ClassHoursId;
                                    activity.downloadId = activity.classHoursId;
                                    ZhangJieDetailActivity.startPlayer(activity, activity.sourceBundle);
                                    activity.title = bea.Data.get(0).title;
                                    activity.titleText.setText(activity.title);
                                    activity.lookPeopleText.setText(bea.Data.get(0).ViewCount + "人已观看 / ");
                                    SelectCourseFragment fragment = (SelectCourseFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R
                                            .id.pager_viewpager + ":1");
                                    // This reply has no course list, so the course-selection page
                                    // loads it itself from classHoursId, courseId and
                                    // sectionVersion. The handouts page is given the handout HTML
                                    // directly.
                                    fragment.loadCourseHours(activity.classHoursId, activity.courseId, activity.sectionVersion);
                                    HandoutsFragment fragment2 = (HandoutsFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id
                                            .pager_viewpager + ":0");
                                    fragment2.showJiangYi(bea.Data.get(0).JiangyiHtml);
                                    EstimateCourseFragment fragment3 = (EstimateCourseFragment) activity.getSupportFragmentManager()
                                            .findFragmentByTag("android:switcher:" + R.id.pager_viewpager + ":3");
                                    fragment3.setClassHourId(activity.classHoursId);
                                } else if (bea.State == 15) {
                                    activity.showLoginOutDialog();
                                } else {
                                    activity.toast.showToast(bea.Message + "");
                                }
                            }
                            // Returning here keeps case 1 from running on into case 2.
                            return;
                        } catch (Exception e) {
                            // Any parse error or missing field ends the message with only a
                            // printed stack trace; the loading dialog is already dismissed.
                            e.printStackTrace();
                            return;
                        }
                    // Message 2 is only logged; nothing on screen changes.
                    case 2:
                        objStr = (String) message.obj;
                        DebugLog.log("videoInfo:" + objStr);
                        return;
                    case 3:
                        // Message 3 is the single-class reply for a shared item. It fills the same
                        // fields as the first branch of message 1 but only updates the
                        // course-selection page, and it starts the player after that page is
                        // updated.
                        AppUtils.dismissDialog(activity.loadingDialog);
                        objStr = (String) message.obj;
                        DebugLog.log("分享 WEB_SINGEL_INFO::" + objStr);
                        try {
                            gson = new Gson();
                            VideoPlayingBean hour = gson.fromJson(objStr, VideoPlayingBean.class);
                            // This log reads Data before ResultCode is checked, so a reply without
                            // Data goes straight to the catch and shows the network error toast.
                            DebugLog.log("bean historytime:" + hour.Data.ClassHours.ClassHoursHistoryTimes);
                            if (hour.ResultCode == 0) {
                                DebugLog.log("章节课UU：" + hour.Data.UserUnique + ";VU:" + hour.Data.ClassHours.VideoUnique);
                                activity.sourceBundle = AppUtils.buildPlayBundle(hour.Data.UserUnique, hour.Data.ClassHours.VideoUnique);
                                activity.lastTime = hour.Data.ClassHours.ClassHoursHistoryTimes;
                                activity.downloadId = hour.Data.ClassHours.Id;
                                activity.shareTitle = hour.Data.ClassHours.VideoUnique;
                                activity.classHoursId = activity.downloadId;
                                activity.lookPeopleText.setText(hour.Data.ClassHours.pBuy + "人观看  /  ");
                                activity.classHours = hour.Data.ClassHoursList;
                                activity.title = hour.Data.ClassHours.Title;
                                activity.titleText.setText(hour.Data.ClassHours.Title);
                                SelectCourseFragment fragment = (SelectCourseFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id
                                        .pager_viewpager + ":1");
                                fragment.setCourseData(activity.classHours, activity.classHoursId);
                                ZhangJieDetailActivity.startPlayer(activity, activity.sourceBundle);
                                return;
                            }
                            if (hour.ResultCode == 15) {
                                activity.showLoginOutDialog();
                                return;
                            } else {
                                activity.toast.showToast(hour.Message + "");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike message 1, a failure here is reported to the user.
                            activity.toast.showToast("网络连接异常");
                            return;
                        }
                    case 4:
                        // Message 4 carries download info for one or more videos in Data.
                        AppUtils.dismissDialog(activity.loadingDialog);
                        objStr = (String) message.obj;
                        DebugLog.log("服务器返回下载信息:" + objStr);
                        try {
                            gson = new Gson();
                            VideoPlayBean bea = gson.fromJson(objStr, VideoPlayBean.class);
                            if (bea.State == 1) {
                                // Data is cast to ArrayList so the loop can index it by position.
                                ArrayList<VideoPlayBean.VideoPlayData> list = (ArrayList<VideoPlayBean.VideoPlayData>) bea.Data;
                                for (int i = 0; i < list.size(); i++) {
                                    // A video unknown to pageHelper is recorded as "new" and
                                    // downloaded. A known one is downloaded again only if not yet
                                    // finished, and every known video shows the in-progress toast,
                                    // once per video.
                                    if (!activity.pageHelper.hasVideo(list.get(i).vu)) {
                                        activity.pageHelper.addDownload(list.get(i), "new");
                                        activity.downloadVideo3(list.get(i).uu, list.get(i).vu);
                                    } else {
                                        if (!activity.pageHelper.isDownloaded(list.get(i).vu)) {
                                            activity.downloadVideo3(list.get(i).uu, list.get(i).vu);
                                        }
                                        activity.toast.showToast("正在下载，请到下载管理界面查看");
                                    }
                                }
                            } else if (bea.State == 15) {
                                activity.showLoginOutDialog();
                            } else {
                                activity.toast.showToast(bea.Message + "");
                            }
                            return;
                        } catch (Exception e) {
                            // Parse failures here show a network-settings hint.
                            activity.toast.showToast("请检查网络设置");
                            e.printStackTrace();
                            return;
                        }
                    case 5:
                        // Message 5 is the follow reply. Its Message is always shown, and only
                        // ResultCode 0 marks the chapter followed and swaps in the theme-tinted
                        // followed icon.
                        AppUtils.dismissDialog(activity.loadingDialog);
                        DebugLog.log("是否关注:" + message.obj);
                        try {
                            gson = new Gson();
                            AppointmentInfo conCern = gson.fromJson((String) message.obj, AppointmentInfo.class);
                            activity.toast.showToast(conCern.Message + "");
                            if (conCern.ResultCode == 0) {
                                activity.concerned = true;
                                activity.guanzhuView.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap
                                        .zhangjie_guanzhu_alread),R.attr.colorTheme));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        // Message 6 reports whether the chapter is already followed. Unlike 5 and
                        // 7 it sets both states, so concerned and the icon match the server either
                        // way, and it shows no toast.
                        AppUtils.dismissDialog(activity.loadingDialog);
                        DebugLog.log("单个关注:" + message.obj);
                        try {
                            gson = new Gson();
                            ConCern conCern = gson.fromJson((String) message.obj, ConCern.class);
                            if (conCern.ResultCode == 0) {
                                activity.concerned = true;
                                activity.guanzhuView.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap
                                        .zhangjie_guanzhu_alread),R.attr.colorTheme));
                            } else {
                                activity.concerned = false;
                                activity.guanzhuView.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.zhangjie_guanzhu));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        // Message 7 is the unfollow reply. Success clears concerned and restores
                        // the untinted icon; failure shows the server message and leaves the state
                        // unchanged.
                        AppUtils.dismissDialog(activity.loadingDialog);
                        DebugLog.log("删除关注:" + message.obj);
                        try {
                            gson = new Gson();
                            AppointmentInfo conCern = gson.fromJson((String) message.obj, AppointmentInfo.class);
                            if (conCern.ResultCode == 0) {
                                activity.concerned = false;
                                activity.toast.showToast("取消关注成功");
                                activity.guanzhuView.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.zhangjie_guanzhu));
                            } else {
                                activity.toast.showToast(conCern.Message + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
        }
    }
}
