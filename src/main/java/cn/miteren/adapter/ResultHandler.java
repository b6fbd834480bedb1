/*
 * Receives the question-page replies for one WrongExerciseExpandAdapter and decides what happens
 * next. For code 1 it closes the loading dialog and parses the JSON string with Gson. On
 * ResultCode 0 it either launches the test screen or shows the prompt dialog; any other ResultCode
 * just leaves the dialog closed.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class ResultHandler extends Handler {
    final WrongExerciseExpandAdapter adapter;

    ResultHandler(WrongExerciseExpandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(adapter.loadingHelper);
                String str = (String) msg.obj;
                DebugLog.log("WrongExpandAdapter str:" + str);
                try {
                    Gson gson = new Gson();
                    GetExeciseAllTest bean = gson.fromJson(str,
                            GetExeciseAllTest.class);
                    if (bean.ResultCode == 0) {
                        String prompt = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "ErrordiologPrompt", "");
                        Boolean isVisitor = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                        if (adapter.loadState == 1) {
                            // The prompt appears only in wrong-question mode (dataType null) on a
                            // tap-started load (loadState 1), when the "ErrordiologPrompt"
                            // preference is "1" and "IsVisitor" is true; every other combination
                            // starts the test.
                            if (adapter.dataType != null || !prompt.equals("1")) {
                                adapter.startTestAll(bean);
                            } else {
                                if (isVisitor) {
                                    adapter.showPromptDialog();
                                } else {
                                    adapter.startTestAll(bean);
                                }

                            }
                        } else {
                            adapter.startTestAll(bean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
