/*
 * Handles the reply to a password-change request: a message with what 1 carries a JSON string,
 * which is parsed into a CartMessBean to either close the activity or show the server's message,
 * and other what codes are ignored.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartMessBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ChangePasswordHandler extends Handler {
    final ChangeUserPassWordActivity activity;

    ChangePasswordHandler(ChangeUserPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The dialog is dismissed before parsing so it closes on every outcome, including
                // a failed parse.
                AppUtils.dismissDialog(activity.loadingDialog);
                // The cast sits outside the try, so a non-String obj throws here uncaught.
                String objString = (String) msg.obj;
                DebugLog.log("ChangeUserPasswordActivity result:" + objString);
                try {
                    CartMessBean informationsBean = new Gson().fromJson(objString, CartMessBean.class);
                    // Only State 1 counts as success; otherwise Message is shown, and appending ""
                    // turns a null Message into the text "null".
                    if (informationsBean.State == 1) {
                        activity.toaster.show("修改成功");
                        activity.finish();
                    } else {
                        activity.toaster.show(informationsBean.Message + "");
                    }

                } catch (Exception e) {
                    // Malformed JSON lands here, as does an empty string, because Gson returns
                    // null for it and reading State then throws.
                    e.printStackTrace();
                    activity.toaster.show("请检查网络设置");
                }
                break;
        }
    }
}
