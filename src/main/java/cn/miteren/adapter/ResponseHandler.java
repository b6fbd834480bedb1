/*
 * Turns network replies for the home list into screen actions, chosen by message.what: 1 is
 * booking, 2 is cancelling, 3 is live details and 4 is playback. Every case dismisses the
 * adapter's loading dialog first. A literal "error" reply or any exception while reading the reply
 * shows the network-settings toast. Booking and cancelling use the adapter's appointId and
 * appointTime as they stand when the reply arrives, which the click listener set before posting.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.miteren.FindPager.AlarmHelper;
import cn.miteren.FindPager.ClockHolder;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.OnlineVideoPlayActivity;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.LivingInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class ResponseHandler extends Handler {
    final PPLiveHomeAdapter adapter;

    ResponseHandler(PPLiveHomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                AppUtils.dismissDialog(this.adapter.loadingDialog);
                String appointResult = (String) message.obj;
                try {
                    // A null reply makes equals throw inside the try, so it ends in the catch with
                    // the network toast.
                    if (appointResult.equals("error")) {
                        this.adapter.toaster.showText("请检查网络设置");
                        return;
                    } else if (new Gson().fromJson(appointResult, AppointmentInfo.class).Message.equals("成功")) {
                        this.adapter.toaster.showText("预约成功");
                        // The reminder is saved only after the server confirms, using the lesson
                        // recorded at tap time.
                        this.adapter.saveAppointment(this.adapter.appointId, this.adapter.appointTime);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.adapter.toaster.showText("请检查网络设置");
                    return;
                }
            case 2:
                AppUtils.dismissDialog(this.adapter.loadingDialog);
                String cancelResult = (String) message.obj;
                try {
                    if (cancelResult.equals("error")) {
                        this.adapter.toaster.showText("请检查网络设置");
                        return;
                    } else if (new Gson().fromJson(cancelResult, AppointmentInfo.class).Message.equals("成功")) {
                        this.adapter.toaster.showText("取消预约");
                        // The alarm cancelled is the one identified by the recorded lesson ID and
                        // start time.
                        new AlarmHelper(this.adapter.context).cancelLiveAlarm(this.adapter.appointId, this.adapter.appointTime);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.adapter.toaster.showText("请检查网络设置");
                    return;
                }
            case 3:
                AppUtils.dismissDialog(this.adapter.loadingDialog);
                String living = (String) message.obj;
                DebugLog.log("PPLiveAdapter living:" + living);
                // The "error" check sits outside the try, so only the parsing below is guarded.
                if (living.equals("error")) {
                    this.adapter.toaster.showText("请检查网络设置");
                    return;
                }
                try {
                    LivingInfo livingInfo = new Gson().fromJson(living, LivingInfo.class);
                    DebugLog.log("PPLiveAdapter activityId:" + livingInfo.Data.VideoInfo.get(0).Activityid);
                    // Only the first VideoInfo entry is read; an empty list throws and shows the
                    // network toast. Outside detail mode the live screen opens; in detail mode an
                    // alarm is set for appointTime instead.
                    if (!this.adapter.detailMode) {
                        CourseUtils.startLivingActivity(livingInfo, this.adapter.context);
                        return;
                    }
                    // Stored in the shared static ClockHolder.currentEditor, which replaces any
                    // helper placed there earlier.
                    ClockHolder.currentEditor = new AlarmHelper(this.adapter.context);
                    ClockHolder.currentEditor.setLiveAlarm(this.adapter.appointTime, AppUtils.buildActionBundle(livingInfo.Data.VideoInfo.get(0).Activityid), livingInfo.Data.ID, "3", "3");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.adapter.toaster.showText("请检查网络设置");
                    return;
                }
            case 4:
                AppUtils.dismissDialog(this.adapter.loadingDialog);
                // Login is checked after the reply arrives; a logged-out user goes to the login
                // screen and the reply is dropped.
                if (TextUtils.isEmpty((String) PreferenceUtils.getPreference(this.adapter.context, "username", ""))) {
                    this.adapter.context.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                    return;
                }
                String playback = (String) message.obj;
                DebugLog.log("PPLiveAdapter playback:" + playback);
                if (!playback.equals("error")) {
                    try {
                        LivingInfo livingInfo = new Gson().fromJson(playback, LivingInfo.class);
                        // An empty VideoUnique means there is no recording to play, so only a
                        // toast is shown.
                        if (livingInfo.Data.VideoInfo.get(0).VideoUnique.equals("")) {
                            this.adapter.toaster.showText("暂无播放视频");
                            return;
                        }
                        Intent intent = new Intent(AppUtils.getContext(), OnlineVideoPlayActivity.class);
                        intent.putExtra("video", AppUtils.buildPlayBundle(livingInfo.Data.VideoInfo.get(0).UserUnique, livingInfo.Data.VideoInfo.get(0).VideoUnique));
                        // "title" is put twice; the later call at the second put wins, so a null
                        // ActivityTitle ends up as null rather than the text "null".
                        intent.putExtra("title", livingInfo.Data.ActivityTitle + "");
                        intent.putExtra("id", livingInfo.Data.VideoInfo.get(0).LiveActivityId);
                        intent.putExtra("activityId", livingInfo.Data.ID);
                        intent.putExtra("liveId", livingInfo.Data.LiveCourseID);
                        intent.putExtra("MemberCount", livingInfo.Data.MemberCount);
                        intent.putExtra("beginTime", livingInfo.Data.BeginTime);
                        intent.putExtra("endTime", livingInfo.Data.EndTime);
                        intent.putExtra("title", livingInfo.Data.ActivityTitle);
                        intent.putExtra("TeacherName", livingInfo.Data.TeacherName);
                        this.adapter.context.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.adapter.toaster.showText("请检查网络设置");
                        return;
                    }
                } else {
                    this.adapter.toaster.showText("请检查网络设置");
                    return;
                }
            // Unknown message codes are ignored.
            default:
                return;
        }
    }
}
