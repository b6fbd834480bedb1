/*
 * Handles the two replies of SettingZoneActivity's zone picker. Code 1 carries the province list:
 * on ResultCode 0 it goes into the province adapter and the list redraws, any other code shows an
 * error toast, and a parse failure asks the user to check the network. Code 2 answers the save: it
 * closes the progress dialog, returns selectedZoneName under "zoneName" with result code 1 and
 * finishes the activity.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.ZoneDataBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ZoneDataHandler extends Handler {
    final SettingZoneActivity activity;

    ZoneDataHandler(SettingZoneActivity settingZoneActivity) {
        this.activity = settingZoneActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1: // '\001'
                String str = (String) message.obj;
                DebugLog.log((new StringBuilder())
                        .append("地区数据:").append(str)
                        .toString());
                try {
                    ZoneDataBean zoneDataBean = (new Gson()).fromJson(str, ZoneDataBean.class);
                    if (zoneDataBean.ResultCode == 0) {
                        activity.provinceAdapter.setProvinces(zoneDataBean.Data);
                        // notifyDataSetChanged must follow setProvinces so the list redraws with
                        // the new data.
                        activity.provinceAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        activity.toastHelper.showToast("访问出错");
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    activity.toastHelper.showToast("请检查网络设置");
                    return;
                }

            case 2: // '\002'
                AppUtils.dismissDialog(activity.progressHelper);
                // The save reply is only logged; the result is built from selectedZoneName alone.
                DebugLog.log((new StringBuilder())
                        .append("插入用户地区信息insertData:").append((String) message.obj)
                        .toString());
                Intent intent = new Intent();
                intent.putExtra("zoneName", activity.selectedZoneName);
                // The caller gets result code 1 with the zoneName extra, which holds the province
                // name, two spaces and the city name.
                activity.setResult(1, intent);
                activity.finish();
                break;
        }
    }
}
