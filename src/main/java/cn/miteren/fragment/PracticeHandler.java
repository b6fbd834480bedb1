/*
 * Handles the daily-practice questions reply for PracticeFragment: message id 1 carries a JSON
 * string, the loading dialog is closed, and a non-empty question list either starts the test or,
 * in mode 1 for a visitor, shows the login prompt instead.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class PracticeHandler extends Handler
{
    final PracticeFragment owner;

    PracticeHandler(PracticeFragment fragment)
    {
        super();
        this.owner= fragment;
        return;
    }

    @Override
    public void handleMessage(android.os.Message message)
    {
        switch (message.what) {
            case 1:
                String result = ((String) message.obj);
                // Closed before parsing so it goes away even when the reply cannot be parsed.
                AppUtils.dismissDialog(this.owner.loadingDialog);
                DebugLog.log((("LianxiFragment rsult:") + result));
                try {
                    GetExeciseAllTest test = new Gson().fromJson(result, GetExeciseAllTest.class);
                    if (((test.Data != null) && (test.Data.size() > 0)))
                {
                        if (this.owner.mode != 1) {
                            this.owner.startExercise(test);
                        } else {
                                // IsVisitor defaults to false when not stored, so the test starts.
                                if (((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", Boolean.valueOf(false))).booleanValue()) {
                                    this.owner.showPromptDialog();
                                } else {
                                    this.owner.startExercise(test);
                                }
                            }
                        }
                    } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
