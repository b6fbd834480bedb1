/*
 * Handles the replies to the four requests LiveListFragment sends, keyed by the request codes 1 to
 * 4. Each of the four cases starts by dismissing the loading dialog that the request method
 * showed. Code 1 opens the live room. Codes 2 and 3 confirm a booking or its cancellation and
 * reload both lists through the parent LivePagerFragment. Code 4 opens the replay player. Parse
 * failures in cases 1 and 4 show a network hint toast, while those in cases 2 and 3 are only
 * logged.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.OnlineVideoPlayActivity;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.LivingInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class LiveResponseHandler extends Handler {

    final LiveListFragment owner;

    LiveResponseHandler(LiveListFragment liveListFragment) {
        this.owner = liveListFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                /*
                请求直播间后的回调
                 */
                AppUtils.dismissDialog(owner.loadingDialog);
                String liveInfo = (String) message.obj;
                DebugLog.log("直播返回信息:" + liveInfo);
                try {
                    Gson gson = new Gson();
                    LivingInfo infoBean = gson.fromJson(liveInfo, LivingInfo.class);
                    // State 1 means success; any other state shows the server's Message text.
                    if (infoBean.State == 1) {
                        //直播请求成功
                        CourseUtils.startLivingActivity(infoBean, owner.getActivity());
                    } else {
                        owner.toast.showText("" + infoBean.Message);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.toast.showText("请检查网络设置");
                    return;
                }
            case 2:
                AppUtils.dismissDialog(owner.loadingDialog);
                DebugLog.log("直播返回预约信息:" + message.obj);
                String appointJson = (String) message.obj;
                try {
                    Gson gson = new Gson();
                    AppointmentInfo info = gson.fromJson(appointJson, AppointmentInfo.class);
                    // Any state other than 1 ends silently; on success the page must sit inside a
                    // LivePagerFragment, whose refresh reloads both pages so the changed booking
                    // shows.
                    if (info.State == 1) {
                        owner.toast.showText("预约直播成功");
                        ((LivePagerFragment) owner.getParentFragment()).requestLiveList();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                AppUtils.dismissDialog(owner.loadingDialog);
                DebugLog.log("直播返回取消预约信息:" + message.obj);
                String cancelJson = (String) message.obj;
                try {
                    Gson gson = new Gson();
                    AppointmentInfo info = gson.fromJson(cancelJson, AppointmentInfo.class);
                    if (info.State == 1) {
                        owner.toast.showText("取消预约成功");
                        ((LivePagerFragment) owner.getParentFragment()).requestLiveList();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                AppUtils.dismissDialog(owner.loadingDialog);
                // Replay needs a logged-in user; with no stored username the login screen opens
                // and the reply is ignored.
                String value = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                if (TextUtils.isEmpty(value)) {
                    owner.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                    return;
                }
                String playbackMsg = (String) message.obj;
                DebugLog.log("PPLiveAdapter playback:" + playbackMsg);
                // A body equal to "error" is treated as a failed request.
                if (playbackMsg.equals("error")) {
                    owner.toast.showText("请检查网络设置");
                    return;
                }
                try {
                    LivingInfo asset = new Gson().fromJson(playbackMsg, LivingInfo.class);
                    // Only the first VideoInfo entry is used; an empty list throws and ends in the
                    // network toast below.
                    if (asset.Data.VideoInfo.get(0).VideoUnique.equals("")) {
                        owner.toast.showText("暂无播放视频");
                        return;
                    }
                    Intent intent = new Intent(AppUtils.getContext(), OnlineVideoPlayActivity.class);
                    // The play bundle is built from the first video's user and video ids.
                    intent.putExtra("video", AppUtils.buildPlayBundle(asset.Data.VideoInfo.get(0).UserUnique, asset.Data.VideoInfo.get(0).VideoUnique));
                    intent.putExtra("title", "" + asset.Data.ActivityTitle);
                    intent.putExtra("id", asset.Data.VideoInfo.get(0).LiveActivityId);
                    intent.putExtra("activityId", asset.Data.ID);
                    intent.putExtra("liveId", asset.Data.LiveCourseID);
                    intent.putExtra("MemberCount", asset.Data.MemberCount);//人数
                    intent.putExtra("beginTime", asset.Data.BeginTime);//开始时间
                    intent.putExtra("endTime", asset.Data.EndTime);//结束时间
                    // This second put under "title" replaces the earlier one, so the player gets
                    // ActivityTitle as it is.
                    intent.putExtra("title", asset.Data.ActivityTitle);//标题
                    intent.putExtra("TeacherName", asset.Data.TeacherName);//老师名称
                    owner.startActivity(intent);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    owner.toast.showText("请检查网络设置");
                    return;
                }
            default:
                return;
        }
    }

}
