/*
 * Handles the two server replies of the analysis screen, submit (what 1) and update (what 2), in
 * the same way: dismiss the loading dialog, toast the server's Message, then set result 77 and
 * finish the activity.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class OwnAnalysisHandler extends Handler {

    final OwnAnalysisActivity activity;

    OwnAnalysisHandler(OwnAnalysisActivity ownAnalysisActivity) {
        activity = ownAnalysisActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                String obj = (String) message.obj;
                DebugLog.log("提交解析结果:" + obj);
                try {
                    AppointmentInfo info = new Gson().fromJson(obj, AppointmentInfo.class);
                    // A reply without Message shows the text "null".
                    activity.toastHelper.show("" + info.Message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Setting the result and finishing happen after the try, so the screen closes even
                // when the reply cannot be parsed; in that case no toast is shown.
                activity.setResult(77);
                activity.finish();
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);
                String updateResult = (String) message.obj;
                DebugLog.log("更新解析结果:" + updateResult);
                try {
                    AppointmentInfo info = new Gson().fromJson(updateResult, AppointmentInfo.class);
                    activity.toastHelper.show("" + info.Message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same closing steps as the submit reply, so callers see result 77 for both submit
                // and update.
                activity.setResult(77);
                activity.finish();
                break;
        }
    }

}
