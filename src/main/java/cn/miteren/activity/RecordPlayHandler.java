/*
 * Main-thread handler for RecordPlayActivity's server replies, chosen by msg.what: each case casts
 * msg.obj to a JSON string, parses it with Gson and updates the activity. Case 1 fills in the
 * course detail and picks what the player shows, 5 queues video downloads, 6 opens a live room, 3
 * and 7 open purchase screens, 8 reloads after enrollment and 2 only logs. Cases 1 and 5 to 8
 * dismiss activity.loadingDialog first. Errors inside each try are caught and printed, and in
 * cases 5 to 8 they are also toasted.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.EstmateOrderBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class RecordPlayHandler extends Handler {
    final RecordPlayActivity activity;
    
    RecordPlayHandler(RecordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json = "";
        switch (msg.what) {
        case 1:
            AppUtils.dismissDialog(activity.loadingDialog);
            json = (String) msg.obj;
            DebugLog.log("课程详情数据:" + json);
            try {
                Gson gson = new Gson();
                // The result is stored in the activity field rather than a local, replacing any
                // earlier detail.
                activity.recordDetail = gson.fromJson(json, RecordDetailBean.class);
                if (activity.recordDetail.ResultCode == 0) {
                    activity.priceView.setText(activity.recordDetail.Data.pHit + "人学习");
                    // shareSource becomes the share text. For example, Count 12 and Price 99 give
                    // the enrollment string with 12 and 99 inserted.
                    activity.shareSource = "报名课程(含" + activity.recordDetail.Data.Count + "课时):"
                            + activity.recordDetail.Data.Price + "元";
                    // The list is refilled in place rather than replaced, so anything holding this
                    // same list object sees the new subjects.
                    activity.subjects.clear();
                    activity.subjects.addAll(activity.recordDetail.Data.Subjects);
                    activity.updatePriceButton(activity.recordDetail.Data.BuyType);
                    activity.refreshTabs();
                    // ClassHoursStatus decides what the player shows. States 0 and 5 play the
                    // current class hour, but only when both UserUnique and VideoUnique are
                    // non-empty. States 1–4 and 6–13 show a tip over the video instead, and any
                    // other value changes nothing. The checks are separate ifs, but each state
                    // matches at most one of them.
                    int state = activity.recordDetail.Data.CoursePlayClassHours.ClassHoursStatus;
                    if (state==0&&!TextUtils.isEmpty(activity.recordDetail.Data.CoursePlayClassHours.UserUnique)&&!TextUtils.isEmpty(activity.recordDetail.Data.CoursePlayClassHours.VideoUnique)) {
                        activity.playVideo(
                                activity.recordDetail.Data.CoursePlayClassHours.UserUnique,
                                activity.recordDetail.Data.CoursePlayClassHours.VideoUnique,
                                activity.recordDetail.Data.CoursePlayClassHours.Title,
                                activity.recordDetail.Data.CoursePlayClassHours.Times,
                                activity.recordDetail.Data.CoursePlayClassHours.Id,
                                activity.recordDetail.Data.CoursePlayClassHours.JiangYi);
                    }
                    if (state==1){
                        // The view returned by showTip gets the activity as its click listener
                        // here and in states 2, 3, 6, 7, 8, 9 and 11; states 4, 10, 12 and 13
                        // leave it without one.
                        activity.videoView.showTip("立即报名","该课程需要报名后才能观看，请先报名").setOnClickListener(activity);     //未报名
                    }
                    if (state==2){
                        activity.videoView.showTip("进入直播",activity.recordDetail.Data.CoursePlayClassHours.Title+"正在直播中，您可进入直播间开始学习...").setOnClickListener(activity); //直播中
                    }
                    if (state==3){
                        activity.videoView.showTip("刷新试试","老师正在积极备课中，直播将在 " +
                                activity.recordDetail.Data.CoursePlayClassHours.LiveStartTime + " 开始").setOnClickListener(activity);   //待直播
                    }
                    if (state==4){
                        activity.videoView.showTip("","直播结束，视频转码中，换个课时试试吧");
                    }
                    if (state==5&&!TextUtils.isEmpty(activity.recordDetail.Data.CoursePlayClassHours.UserUnique)&&!TextUtils.isEmpty(activity.recordDetail.Data.CoursePlayClassHours.VideoUnique)){
                        activity.playVideo(
                                activity.recordDetail.Data.CoursePlayClassHours.UserUnique,
                                activity.recordDetail.Data.CoursePlayClassHours.VideoUnique,
                                activity.recordDetail.Data.CoursePlayClassHours.Title,
                                activity.recordDetail.Data.CoursePlayClassHours.Times,
                                activity.recordDetail.Data.CoursePlayClassHours.Id,
                                activity.recordDetail.Data.CoursePlayClassHours.JiangYi);
                    }    //点播状态
                    if (state==6){
                        activity.videoView.showTip("立即报名","该课程需要报名后才能观看，请先报名").setOnClickListener(activity); //点播未报名
                    }
                    if (state==7){
                        activity.videoView.showTip("","视频暂时不支持播放").setOnClickListener(activity);
                    }
                    if (state==8){
                        activity.videoView.showTip("","暂无课时内容，请关注课程更新状态").setOnClickListener(activity);
                    }
                    if (state==9){
                        activity.videoView.showTip("进入直播",activity.recordDetail.Data.CoursePlayClassHours.Title+"正在直播中，您可进入直播间开始学习...").setOnClickListener(activity);     //直播状态
                    }
                    if (state==10){
                        activity.videoView.showTip("","课程已过期，去看看其他课程吧");   //课程到期
                    }
                    if (state==11){
                        activity.videoView.showTip("联系客服","当前课时已过期，请切换课时或联系客服").setOnClickListener(activity); //课时过期
                    }
                    if (state==12){
                        activity.videoView.showTip("","课程停售了，下次要早点下手哦");
                    }
                    if (state==13){
                        activity.videoView.showTip("","课程卖光了，下次要早点下手哦");
                    }
                } else {
                    // A non-zero ResultCode toasts the server Message; string concatenation turns
                    // a null Message into "null".
                    activity.toast.showToast(""+activity.recordDetail.Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 3:
            json = (String) msg.obj;
            DebugLog.log("直播商品加入购物车:" + json);
            try {
                Gson gson = new Gson();
                // The parsed reply is not read any further: a successful parse just opens the buy
                // list with request code 100.
                CartMessBean messBean = gson.fromJson(json, CartMessBean.class);
                Intent intent = new Intent(AppUtils.getContext(),Activity_buy_list.class);
                activity.startActivityForResult(intent, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 5:
            AppUtils.dismissDialog(activity.loadingDialog);
            json = (String) msg.obj;
            DebugLog.log("服务器返回下载信息:" + json);
            try {
                Gson gson = new Gson();
                VideoPlayBean playBean = gson.fromJson(json, VideoPlayBean.class);
                if (playBean.ResultCode==0){
                    // If Data is not an ArrayList, this cast throws and the catch shows the
                    // network-settings toast.
                    ArrayList<VideoPlayBean.VideoPlayData> data = (ArrayList<VideoPlayBean.VideoPlayData>) playBean.Data;
                    for (int i=0;i<data.size();i++){
                        // For each returned video: one unknown to dataHelper (by vu) gets a
                        // download record tagged "new" when VersionFlag is 0, else "old", and its
                        // download starts. A known video is started again only if it is not yet
                        // downloaded, and a downloaded one is skipped.
                        if (!activity.dataHelper.hasVideo(data.get(i).vu)){
                                //未下载的
                            if (data.get(i).VersionFlag==0){
                                    activity.dataHelper.addDownload(data.get(i),"new");
                                }else {
                                    activity.dataHelper.addDownload(data.get(i),"old");
                                }
                            activity.downloadVideo2(data.get(i).uu,data.get(i).vu);
                        }else {
                                if (!activity.dataHelper.isDownloaded(data.get(i).vu)){
                                    activity.downloadVideo2(data.get(i).uu,data.get(i).vu);
                                }
                            }
                    }
                    // This toast is shown after the loop even when Data is empty and no download
                    // was started.
                    activity.toast.showToast("视频开始下载...");
                }else if (playBean.ResultCode==15){
                    activity.toast.showToast("" + playBean.Message);
                }else {
                    activity.toast.showToast("" + playBean.Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.showToast("请检查网络设置...");
            }
            break;
        case 2:
            // Progress-save replies are only logged, and no dialog is dismissed.
            DebugLog.log("保存视频播放进度:" + msg.obj);
            break;
        case 6:
            AppUtils.dismissDialog(activity.loadingDialog);
            json = (String) msg.obj;
            DebugLog.log("PPLiveAdapter living:" + json);
            try {
                Gson gson = new Gson();
                LivingInfo living = gson.fromJson(json, LivingInfo.class);
                // Only State 1 opens the live room; any other State toasts the server Message.
                if (living.State == 1) {
                    CourseUtils.startLivingActivity(living,activity);
                } else {
                    activity.toast.showToast("" + living.Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.showToast("请检查网络设置");
            }
            break;
        case 7:
            AppUtils.dismissDialog(activity.loadingDialog);
            json = (String) msg.obj;
            DebugLog.log("单买返回信息:" + json);
            try {
                Gson gson = new Gson();
                EstmateOrderBean order = gson.fromJson(json, EstmateOrderBean.class);
                if (order.ResultCode==0){
                    // OrderBuyActivity receives the order number, plus NeedMoney converted to a
                    // string. It is started with request code 110, distinct from the 100 used for
                    // the buy list.
                    Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                    intent.putExtra("OrderNumber",order.Data.OrderNumber);
                    intent.putExtra("money",""+order.Data.NeedMoney);
                    DebugLog.log("OrderNumber:"+order.Data.OrderNumber);
                    activity.startActivityForResult(intent, 110);
                }else {
                    activity.toast.showToast("请检查网络设置");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.showToast("请检查网络设置");
            }
            break;
        case 8:
            AppUtils.dismissDialog(activity.loadingDialog);
            json = (String) msg.obj;
            DebugLog.log("0元开通返回数据:" + json);
            try {
                Gson gson = new Gson();
                EstmateOrderBean orderBean = gson.fromJson(json, EstmateOrderBean.class);
                // Only IsBuy true shows the toast and reloads the course; false shows nothing.
                if (orderBean.Data.IsBuy){
                    activity.toast.showToast("恭喜您报名成功...");
                    activity.loadCourseFromIntent();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toast.showToast("请检查网络设置");
            }
            break;
        }

    }
}
