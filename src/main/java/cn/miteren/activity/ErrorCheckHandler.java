/*
 * Handles the error-report server reply on the main thread. It parses the JSON string in msg.obj,
 * shows its Message and closes ErrorCheckActivity when ResultCode is 0.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ErrorCheckHandler
  extends Handler
{

  // 成员变量
  final ErrorCheckActivity activity;

  ErrorCheckHandler(ErrorCheckActivity errorcheckactivity)
  {
    // 成员变量
    activity = errorcheckactivity;
  }

  public void handleMessage(final Message msg)
  {
    // Only what == 1 is handled; other codes are ignored.
    switch (msg.what)
    {
      case 1: // '\001'
        DebugLog.log((new StringBuilder()).append("纠错：").append(msg.obj).toString());
        try
        {
          // 解析纠错数据
          AppointmentInfo appointmentinfo = (new Gson()).fromJson((String)msg.obj, cn.miteren.bean.AppointmentInfo.class);
          // 弹出提示
          activity.toast.show((new StringBuilder()).append("").append(appointmentinfo.Message).toString());
          // 判断请求是不是成功
          if (appointmentinfo.ResultCode == 0)
          {
            // 结束自己
            activity.finish();
          }

        }
        catch (Exception exception)
        {
          // A malformed reply is only logged; the screen stays open and no toast appears.
          exception.printStackTrace();
        }
        break;
    }
  }
}
