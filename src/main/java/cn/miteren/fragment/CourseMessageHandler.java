/*
 * Takes the fragment's asynchronous results and events, sorted by message code, and acts on them.
 * Code 3 carries a ClassHoursList and decides between unlocking, playing or buying it. Codes 6 and
 * 9 carry JSON replies to the unlock-record and share-score requests. Code 8 carries the
 * course-hour list, and code 7 is a one-second tick that reposts itself. Every branch reads and
 * writes SelectCourseFragment's package-private fields directly, so the fragment and this handler
 * share one set of state.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.adapter.CourseHourAdapter;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.bean.MyCourseHourBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class CourseMessageHandler extends Handler {
  final SelectCourseFragment fragment;

  CourseMessageHandler(SelectCourseFragment fragment) {
    this.fragment = fragment;
  }

  public void handleMessage(Message message) {
    String json;
    switch(message.what) {
      case 3:
        ClassHoursList classHours = (ClassHoursList) message.obj;
        // UnlockWay 1 (share) and 2 (store rating) both go through handleUnlock, which also
        // records the item as selectedClassHours for the later code-6 reply.
        if(classHours.UnlockWay == 1) {
          this.fragment.handleUnlock(classHours);
        } else if(classHours.UnlockWay == 2) {
          this.fragment.handleUnlock(classHours);
        } else if((classHours.HasBuy || classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2) && classHours.UnlockWay == 0) {
          ((ZhangJieDetailActivity)this.fragment.getActivity()).changeClass(classHours.Id + "", classHours.Title);
          this.fragment.courseAdapter.setPlayingId(classHours.Id);
          this.fragment.courseAdapter.notifyDataSetChanged();
        } else if(classHours.ClassHoursType == 0) {
          Intent intent = new Intent(AppUtils.getContext(), EstimateBuyActivity.class);
          intent.putExtra("id", classHours.Id + "");
          intent.putExtra("title", classHours.Title + "");
          this.fragment.startActivity(intent);
        }
        break;
      case 6:
        json = (String)message.obj;
        DebugLog.log("分享结果：" + json);

        try {
          AppointmentInfo info = (new Gson()).fromJson(json, AppointmentInfo.class);
          // Only ResultCode 0 switches playback, and it uses selectedClassHours as set by
          // handleUnlock; a malformed or null body ends in the catch block and nothing changes.
          if(info.ResultCode == 0) {
            ((ZhangJieDetailActivity)this.fragment.getActivity()).changeClass(this.fragment.selectedClassHours.Id + "", this.fragment.selectedClassHours.Title);
            this.fragment.courseAdapter.setPlayingId(this.fragment.selectedClassHours.Id);
            this.fragment.courseAdapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 7:
        // The tick reposts itself only while timerRunning is set; onResume clears the flag, so the
        // chain stops at the next tick and timerCount holds the elapsed seconds, e.g. 12 after
        // twelve ticks.
        if(this.fragment.timerRunning) {
          ++this.fragment.timerCount;
          this.fragment.handler.sendEmptyMessageDelayed(7, 1000L);
        }
        break;
      case 8:
        json = (String)message.obj;
        DebugLog.log("mycoursedetail WEB_DATE_SU:" + json);

        try {
          MyCourseHourBean bean = (new Gson()).fromJson(json, MyCourseHourBean.class);
          // State 1 and a non-empty Data list are both required; otherwise the list view keeps
          // whatever adapter it already had.
          if(bean.State == 1 && bean.Data != null && bean.Data.size() > 0) {
            CourseHourAdapter hourAdapter = new CourseHourAdapter(this.fragment.getActivity());
            // Kept on the fragment because onItemClick looks rows up by position in courseHours,
            // which is the same list in the same order that the adapter receives.
            this.fragment.courseHours = (ArrayList) bean.Data;
            hourAdapter.setCourseHoursWithId((ArrayList) bean.Data, this.fragment.currentClassHoursId);
            this.fragment.listView.setAdapter(hourAdapter);
            this.fragment.listView.setOnItemClickListener(fragment);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 9:
        DebugLog.log("插入积分返回:" + message.obj);

        try {
          JiFenShareBean shareBean = (new Gson()).fromJson((String)message.obj, JiFenShareBean.class);
          // The server's message is shown only for ResultCode 0; other codes and parse failures
          // are ignored apart from the stack trace.
          if(shareBean.ResultCode == 0) {
            fragment.messenger.showText("" + shareBean.Message);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

  }
}
