/*
 * Handles the subject list response under code 1. It closes the loading dialog and passes a
 * successful, non-empty list to the subject adapter, then refreshes it.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetSubjectsId;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class SubjectHandler extends Handler {
    final SubjectActivity activity;

    SubjectHandler(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The dialog is closed before parsing, so it disappears even when the body cannot
                // be parsed.
                AppUtils.dismissDialog(activity.loadingDialog);
                String result = (String) msg.obj;
                DebugLog.log("选择科目 result:" + result);
                try {
                    Gson gson = new Gson();
                    GetSubjectsId subjectsId = gson.fromJson(result, GetSubjectsId.class);
                    // A non-zero ResultCode, a null or empty Data, or a parse failure all leave
                    // the adapter with its previous subjects and show the user no message.
                    if (subjectsId.ResultCode == 0 && subjectsId.Data != null && subjectsId.Data.size() > 0) {
                        activity.subjectAdapter.setSubjects(subjectsId.Data);
                        activity.subjectAdapter.notifyDataSetChanged();
                    } else {
                        int resultCode = subjectsId.ResultCode;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
        }

    }
}
