/*
 * Receives the outcome of the share opened by SelectCourseFragment.handleUnlock. On success it
 * posts an unlock record for the class hour captured at share time, with the reply as code 6 on
 * the fragment's handler. It then submits the share-score task, with the reply as code 9. Errors
 * and cancellations are only logged.
 */
package cn.miteren.fragment;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareListener;

class ShareResultListener implements UMShareListener {
  final SelectCourseFragment fragment;
  final ClassHoursList classHours;
  final String username;

  ShareResultListener(SelectCourseFragment fragment, ClassHoursList classHours, String username) {
    this.fragment = fragment;
    this.classHours = classHours;
    this.username = username;
  }

  public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
    DebugLog.log("分享成功");
    SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
    SubmitLockWay submitLockWay = new SubmitLockWay(data);
    // Uses the class hour captured when the share began, whereas the code-6 reply switches
    // playback to the fragment's selectedClassHours.
    data.ID = this.classHours.Id;
    data.UnlockType = 0;
    data.UnlockWay = this.classHours.UnlockWay;
    data.username = this.username;
    if("1".equals("2")) {
      data.ApplicationID = "YOUR_APPLICATION_ID";
    } else if("1".equals("1")) {
      data.ApplicationID = "YOUR_APPLICATION_ID";
    }

    (new HttpRequest(AppUtils.getContext(), this.fragment.handler, "http://questionapi.examapp.example/api/UnlockHistory/Insert", (new Gson()).toJson(submitLockWay), 6)).doGet();
    // Both requests go out without waiting for each other, so their replies can arrive in either
    // order.
    this.fragment.submitShareScore();
  }

  public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable error) {
    DebugLog.log("分享失败");
  }

  public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
    DebugLog.log("分享取消");
  }
}
