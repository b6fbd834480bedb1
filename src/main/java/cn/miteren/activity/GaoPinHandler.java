/*
 * Handles two replies for the high-frequency screen, and each closes the loading dialog first.
 * Message 1 parses the type list into difficultData and attaches a new TypeAdapter when ResultCode
 * is 0. Message 2 parses a question set and opens StartTestAllActivity with it as "test", type "5"
 * and title pendingText. That title was set by GaoPinChildClickListener before the load. A failed
 * parse, or a null reply or field, shows a network toast.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetDifficultReturnBean;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class GaoPinHandler extends Handler {
    final GaoPinActivity activity;

    GaoPinHandler(GaoPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                try {
                    String json = (String) msg.obj;
                    DebugLog.log("高频数据列表：" + json);
                    GetDifficultReturnBean bean = new Gson().fromJson(json, GetDifficultReturnBean.class);
                    // Stored even when ResultCode is not 0, so difficultData always holds the
                    // latest parsed reply.
                    activity.difficultData = bean;

                    // A non-zero code leaves the current adapter in place and shows no message.
                    if (activity.difficultData.ResultCode == 0) {
                        activity.listView.setAdapter(activity.new TypeAdapter(activity, activity.difficultData));
                    }
                } catch (Exception e) {
                    activity.toaster.showToast("请检查网络");
                }
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);

                try {
                    String json2 = (String) msg.obj;
                    DebugLog.log("高频试题：" + json2);
                    GetExeciseAllTest allTest = new Gson().fromJson(json2, GetExeciseAllTest.class);

                    // A non-zero code shows the server's Message, and a missing Message prints as
                    // "null".
                    if (allTest.ResultCode == 0) {
                        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                        Bundle bundle = new Bundle();
                        // Passed through the Bundle, so the whole question set travels with the
                        // intent.
                        bundle.putSerializable("test", allTest);
                        intent.putExtra("type", "5");
                        DebugLog.log("TypeNameZong::"+activity.pendingText);
                        intent.putExtra("title", activity.pendingText);
                        intent.putExtras(bundle);
                        // A null Data throws here, before the screen starts, and the catch shows
                        // the network toast instead.
                        DebugLog.log("WrongExeAdapter size:" + allTest.Data.size());
                        activity.startActivity(intent);
                    } else {
                        activity.toaster.showToast("" + allTest.Message);
                    }
                } catch (Exception e) {
                    activity.toaster.showToast("请检查网络");
                }
                break;
        }
    }
}
