/*
 * Receives the class-code activation reply on the activity's handler and hides the loading dialog.
 * It turns the JSON into a toast: a success notice when State is 1, otherwise the server Message.
 * canSubmit is set back to 1 on every parse outcome, success or failure.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.ClassCodeBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ClassCodeHandler extends Handler {
    final ClassCodeActivity activity;

    ClassCodeHandler(ClassCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.canSubmit = 2;
                activity.loadingDialog.dismiss();
                String objString = (String) msg.obj;
                DebugLog.log("ClassCodeActivity objString:" + objString);
                try {
                    ClassCodeBean classCodeBean = new Gson().fromJson(objString, ClassCodeBean.class);
                    activity.canSubmit = 1;
                    // Gson yields null for a null or empty reply, so reading State then throws,
                    // and the catch shows the network toast.
                    if (classCodeBean.State == 1) {
                        activity.toaster.show("激活成功，请到我的课程界面查看");
                    } else {
                        activity.toaster.show(classCodeBean.Message + "");
                    }
                } catch (Exception e) {
                    activity.canSubmit = 1;
                    activity.toaster.show("请检查网络");
                    e.printStackTrace();
                }
                break;
        }
    }
}
