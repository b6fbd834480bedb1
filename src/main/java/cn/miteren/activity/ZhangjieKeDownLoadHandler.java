/*
 * Handles messages posted to the chapter download screen. Message 2 carries a tapped class-hour
 * node and chooses between the unlock flow, the purchase screen, or a download-info request for
 * the node and its eligible children. That request is made with code 4, and message 4 registers
 * each returned video with the presenter, starts downloads and refreshes the list. The other codes
 * reload after a share (5), tick an unlock wait once a second (6), build the chapter tree (7) and
 * report a points result (8).
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.TreeBuilder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;

class ZhangjieKeDownLoadHandler extends Handler {

    final ZhangjieKeDownLoadActivity activity;

    ZhangjieKeDownLoadHandler(ZhangjieKeDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Loop index shared by the cases that iterate.
        int i;
        switch (message.what) {
            case 2:
                ClassHoursList node = (ClassHoursList) message.obj;
                DebugLog.log("我收到啦 loading");
                try {
                    // Unlock ways 1 and 2 both go to handleUnlock, before any purchase check.
                    if (node.UnlockWay == 1) {
                        activity.handleUnlock(node);
                    } else if (node.UnlockWay == 2) {
                        activity.handleUnlock(node);
                    } else if (!((node.HasBuy || node.ClassHoursType == 1 || node.ClassHoursType == 2) && node.UnlockWay == 0)) {
                        Intent intent = new Intent(AppUtils.getContext(), EstimateBuyActivity.class);
                        intent.putExtra("id", "" + node.Id);
                        intent.putExtra("title", "" + node.Title);
                        activity.startActivity(intent);
                    } else {
                        // Builds a comma-separated id list that starts with the node and adds each
                        // eligible child, raising counter once per id. For example, node "10" with
                        // a bought child "11" and an unbought child "12" gives "10,11" and adds 2
                        // to counter.
                        String children = node.Id;
                        if (node.HasBuy || node.ClassHoursType == 1 || node.ClassHoursType == 2) {
                            activity.counter = activity.counter + 1;
                            if (!(node.Children == null || node.Children.size() <= 0)) {
                                for (i = 0; i < node.Children.size(); i++) {
                                    if (node.Children.get(i).HasBuy || node.Children.get(i).ClassHoursType == 1 || node
                                            .Children.get(i).ClassHoursType == 2) {
                                        children = children + "," + node.Children.get(i).Id;
                                        activity.counter = activity.counter + 1;
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(children)) {
                                activity.loadingHelper.showLoadingRes(R.string.msg_load_ing);
                                FormEncodingBuilder param = new FormEncodingBuilder();
                                param.add("classHoursId", children);
                                param.add("username", activity.username);
                                param.add("sysClassId", activity.examId);
                                // The key is AppUtils.md5WithTime of loginToken. The request is
                                // built with the activity's handler and code 4, the value the
                                // download-info case below handles.
                                param.add("key", AppUtils.md5WithTime(activity.loginToken));
                                new HttpRequest(AppUtils.getContext(), activity.handler, "http://api.example/app/letv.ashx", 4)
                                        .doPost(param.build());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a node with missing fields, is only logged.
                    e.printStackTrace();
                    DebugLog.log("啊哦  出错了");
                }
                break;
            case 4:
                AppUtils.dismissDialog(activity.loadingHelper);
                String dataStr = (String) message.obj;
                DebugLog.log("服务器返回下载信息:" + dataStr);
                try {
                    Gson gson = new Gson();
                    VideoPlayBean bea = gson.fromJson(dataStr, VideoPlayBean.class);
                    if (bea.State == 1) {
                        // The returned list replaces videoList, so it holds only the latest reply.
                        activity.videoList = (ArrayList<VideoPlayBean.VideoPlayData>) bea.Data;
                        for (i = 0; i < activity.videoList.size(); i++) {
                            // New videos are registered with the presenter as "new" before
                            // downloading. Known ones restart only if not fully downloaded, and
                            // finished ones are skipped.
                            if (!activity.presenter.hasVideo(activity.videoList.get(i).vu)) {
                                activity.presenter.addDownload(activity.videoList.get(i), "new");
                                activity.startDownload(activity.videoList.get(i).uu,
                                        activity.videoList.get(i).vu);
                            } else if (!activity.presenter.isDownloaded(activity.videoList.get(i).vu)) {
                                //启动下载
                                activity.startDownload(activity.videoList.get(i).uu,
                                        activity.videoList.get(i).vu);
                            }
                        }
                        // Refreshes the list so rows reflect the changed download state.
                        activity.adapter.notifyDataSetChanged();
                    } else if (bea.State == 15) {
                        // State 15 opens the logout dialog; other states show the server message.
                        activity.showLogoutDialog();
                    } else {
                        activity.toaster.showToast(bea.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                AppUtils.dismissDialog(activity.loadingHelper);
                dataStr = (String) message.obj;
                DebugLog.log("分享结果：" + dataStr);
                try {
                    AppointmentInfo concern = new Gson().fromJson(dataStr, AppointmentInfo.class);
                    // Only a successful share result reloads the class hours; failures are silent.
                    if (concern.ResultCode == 0) {
                        activity.loadClassHours();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // Re-posts itself every 1000 ms while waitingUnlock is true, so waitCount counts
                // the seconds waited. Clearing the flag stops the loop at the next tick.
                if (activity.waitingUnlock) {
                    activity.waitCount++;
                    activity.handler.sendEmptyMessageDelayed(6, 1000L);
                }
                break;
            case 7:
                AppUtils.dismissDialog(activity.loadingHelper);
                dataStr = (String) message.obj;
                try {
                    StudyChapterBean chapterBean = new Gson().fromJson(dataStr, StudyChapterBean.class);
                    if (chapterBean.ResultCode == 0) {
                        activity.classHours = chapterBean.Data.ClassHoursList;
                        // flattenHours fills treeItems from the nested list, and
                        // TreeBuilder.buildTree turns that flat list back into rows. The adapter
                        // also receives the presenter as its download checker.
                        activity.flattenHours(activity.classHours);
                        DebugLog.log("所有子类node.size()：" + activity.treeItems.size());
                        // displayItems is appended to, not cleared, so it keeps any rows it
                        // already held.
                        activity.displayItems.addAll(TreeBuilder.buildTree(activity.treeItems));
                        activity.adapter.setItems(activity.displayItems, 2);
                        activity.adapter.setDownloadChecker(activity.presenter);
                        activity.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                DebugLog.log("插入积分返回:" + message.obj);
                try {
                    JiFenShareBean shareBean = new Gson().fromJson((String) message.obj, JiFenShareBean.class);
                    // Only a successful points insert is announced.
                    if (shareBean.ResultCode == 0) {
                        activity.toaster.showToast(shareBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
