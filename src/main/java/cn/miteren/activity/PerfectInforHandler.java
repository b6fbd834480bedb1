/*
 * Drives the phone-verification screen of DetailsPerfectInforActivity from main-thread messages.
 * What 5 is a countdown tick for the "get code" button. What 2 is the SMS-code request reply,
 * which starts countDownService. What 4 is the visitor phone-binding reply, which updates the
 * ValueCallback flags, notifies perfectInfo and updates stored preferences. Each reply arrives as
 * a JSON string in msg.obj.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ValueCallback;

import com.google.gson.Gson;

class PerfectInforHandler
  extends Handler
{

  // 成员变量
  final DetailsPerfectInforActivity activity;

  PerfectInforHandler(DetailsPerfectInforActivity detailsperfectinforactivity)
  {
    // 赋值成员变量
    activity = detailsperfectinforactivity;
  }

  public void handleMessage(final Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
      case 5: // '\005'
        // Remaining milliseconds are shown as whole seconds, so 59400 ms reads "59s".
        activity.getCodeText.setText((new StringBuilder()).append(activity.countDownService.getRemainingTime() / 1000L).append("s").toString());
        // Status 0 from countDownService means the countdown has stopped, so the button is
        // restored and can be tapped again.
        if (activity.countDownService.getStatus() == 0)
        {
          DebugLog.log("倒计时准备");
          activity.getCodeText.setText("获取验证码");
          activity.getCodeText.setClickable(true);
          activity.getCodeText.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
        }
        break;
      case 2: // '\002'
        activity.loadingDialog.dismiss();
        String obj = (String)msg.obj;
        DebugLog.log((new StringBuilder()).append("verify:").append(obj).toString());
        try
        {
          AppointmentInfo appointmentinfo = (new Gson()).fromJson(obj, cn.miteren.bean.AppointmentInfo.class);
          // State 1 and State 2 both start the countdown and lock the button. Only State 1 shows
          // backLayout; only State 2 stores regMode, so later steps know the code is for logging
          // in. Any other State changes nothing.
          if (appointmentinfo.State == 1)
          {
            activity.toast.show("短信已发送，请注意查收");
            activity.timerStatus = 1;
            activity.countDownService.start();
            activity.getCodeText.setText((new StringBuilder()).append(activity.countDownService.getRemainingTime() / 1000L).append("s").toString());
            activity.getCodeText.setClickable(false);
            // The grey background marks the button as disabled until the countdown ends.
            activity.getCodeText.setBackgroundColor(Color.parseColor("#eeeeee"));
            activity.backLayout.setVisibility(View.VISIBLE);
          } else
          if (appointmentinfo.State == 2)
          {
            activity.regMode = appointmentinfo.State;
            activity.toast.show("短信已发送，输入验证码登录");
            activity.timerStatus = 1;
            activity.countDownService.start();
            activity.getCodeText.setText((new StringBuilder()).append(activity.countDownService.getRemainingTime() / 1000L).append("s").toString());
            activity.getCodeText.setClickable(false);
            activity.getCodeText.setBackgroundColor(Color.parseColor("#eeeeee"));
          }
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        break;

      case 4: // '\004'
        final String visitorInfo = (String)msg.obj;
        AppUtils.dismissDialog(activity.loadingDialog);
        DebugLog.log((new StringBuilder()).append("游客绑定手机号：").append(visitorInfo).toString());
        try
        {
          final AppointmentInfo appointmentInfo = (AppointmentInfo)new Gson().fromJson(visitorInfo,AppointmentInfo.class);
          if (appointmentInfo.State == 1)
          {
            activity.toast.show((new StringBuilder()).append("").append(appointmentInfo.Message).toString());
            // These static flags are set before perfectInfo is notified.
            ValueCallback.DetailsConstants.stateOne = 1;
						ValueCallback.DetailsConstants.stateThree = 1;
						ValueCallback.DetailsConstants.stateTwo = 0;
            // Product types 15, 11 and 14 report 0, and types 1, 8, 6 and 7 report -1; any other
            // type sends no notification.
            if ((activity.productsType == 15) || ((activity.productsType == 11) || (activity.productsType == 14)))
            {
              DetailsPerfectInforActivity.perfectInfo.onValueChanged(0, 0.0F, -90F);
            } else if ((activity.productsType == 1) || ((activity.productsType == 8)||(activity.productsType == 6)|| (activity.productsType == 7)))
            {
              DetailsPerfectInforActivity.perfectInfo.onValueChanged(-1, 0.0F, -90F);
            }
            // The user is stored as no longer a visitor. The returned Data, when present, becomes
            // the stored username.
            PreferenceUtils.putPreference(AppUtils.getContext(), "IsVisitor", Boolean.valueOf(false));
            if (!TextUtils.isEmpty(appointmentInfo.Data))
            {
              PreferenceUtils.putPreference(AppUtils.getContext(), "username", appointmentInfo.Data);
            }
          } else
          {
            activity.toast.show((new StringBuilder()).append("").append(appointmentInfo.Message).toString());
          }
        }
        catch (Exception exception1)
        {
          exception1.printStackTrace();
          // Parse failures, including a reply with no State, are reported as a network problem.
          activity.toast.show("请检查网络设置");
        }
        break;
    }
  }
}
