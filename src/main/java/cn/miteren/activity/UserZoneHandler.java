/*
 * Fills SettingActivity's zone text from the reply to code 1. The JSON is logged, parsed into
 * UserSetZoneBean, and on ResultCode 0 its AreaName is shown. Other message codes, other result
 * codes and parse failures leave the text as it was.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.UserSetZoneBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class UserZoneHandler extends Handler {
    final SettingActivity activity;

    UserZoneHandler(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1: // '\001'
                String str = (String) message.obj;
                DebugLog.log((new StringBuilder())
                        .append("获取用户报考地区:").append(str)
                        .toString());
                try {
                    // A malformed reply, or one without Data, throws inside the try and is only
                    // printed.
                    UserSetZoneBean userSetZoneBean = (new Gson()).fromJson(str, UserSetZoneBean.class);
                    // A nonzero ResultCode falls through to the break, so the user sees no
                    // message.
                    if (userSetZoneBean.ResultCode == 0) {
                        activity.zoneText.setText(userSetZoneBean.Data.AreaName);
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
                break;
        }
    }
}
