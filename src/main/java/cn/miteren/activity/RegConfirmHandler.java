/*
 * Parses JSON replies passed as strings in Message.obj and acts on the owning registration-confirm
 * activity, choosing the branch by msg.what. Codes 2 and 4 handle registration and account-binding
 * replies: on State 1 they save login data to preferences, call the activity's uploadJPushTags and
 * close it, otherwise they toast the server's Message. Code 5 takes a comma-separated tag reply
 * and registers tags and an alias with JPush. State is shared through the activity's fields and
 * the preference store.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.bean.JPushBean;
import cn.miteren.bean.LoginDataBean;
import cn.miteren.bean.Third3rdBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.Set;
import java.util.TreeSet;

 class RegConfirmHandler extends Handler {

    RegConfirmHandler(Activity_RegConfirm regConfirm) {
        super();
        this.activity = regConfirm;
    }

    /**
     * Owning activity, whose toast, context, dialog and username fields every branch reads or
     * writes.
     */
    final Activity_RegConfirm activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // obj is expected to be the raw JSON reply string.
                String registerString = (String) msg.obj;
                DebugLog.log("regConfirm:" + registerString);

                try {
                    Gson gson = new Gson();
                    LoginDataBean loginDataBean = gson.fromJson(registerString, LoginDataBean.class);
                    // If the reply is null or empty, Gson yields null and this access throws; the
                    // catch below then shows the failure toast.
                    if (loginDataBean.State == 1) {
                        PreferenceUtils.putPreference(AppUtils.getContext(), "IsVisitor", false);
                        activity.toast.showToast("注册成功!");
                        PreferenceUtils.putPreference(activity.context, "username", activity.username);
                        PreferenceUtils.putPreference(activity.context, "phonenum", activity.phone);
                        // Concatenating with "" stores the text "null" when Token is absent.
                        PreferenceUtils.putPreference(AppUtils.getContext(), "loginToken", loginDataBean.Token + "");
                        activity.uploadJPushTags();//  上传jpush的tags
                        activity.finish();
                    } else {
                        activity.toast.showToast(loginDataBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toast.showToast("注册失败!");
                }
                break;
            case 4:
                // Dismissed before parsing so the dialog closes even when the reply is malformed.
                AppUtils.dismissDialog(activity.loadingDialog);
                String thirdResultJson = (String) msg.obj;
                DebugLog.log("绑定账号返回数据:" + thirdResultJson);
                try {
                    Gson gson = new Gson();
                    Third3rdBean third3rdBean = gson.fromJson(thirdResultJson, Third3rdBean.class);
                    // Unlike code 2, a parse failure here only prints the stack trace, with no
                    // toast.
                    if (third3rdBean.State == 1) {
                        PreferenceUtils.putPreference(AppUtils.getContext(), "IsVisitor", false);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "username", third3rdBean.Data.username);
                        PreferenceUtils.putPreference(activity.context, "loginToken", third3rdBean.Data.Token);
                        // Clears the stored third-party sign and tokens once the account is bound.
                        PreferenceUtils.putPreference(AppUtils.getContext(), "th_Sign", "");
                        PreferenceUtils.putPreference(AppUtils.getContext(), "th_AccessToken", "");
                        PreferenceUtils.putPreference(AppUtils.getContext(), "ThirdSign", "");
                        activity.uploadJPushTags();//  上传jpush的tags
                        // Result code 1 tells the launching screen that binding succeeded; it must
                        // be set before finish.
                        activity.setResult(1);
                        activity.finish();
                    } else {
                        activity.toast.showToast(third3rdBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5: // 极光推送设置tag，alias
                String jPushResult = (String) msg.obj;
                DebugLog.log("MainActivity 极光推送:" + jPushResult);
                try {
                    Gson gson = new Gson();
                    JPushBean jPushBean = gson.fromJson(jPushResult, JPushBean.class);
                    if (jPushBean.State == 1) {// set tags 传入set集合
                        // For example, Data "b,a,b" becomes the sorted set {a, b}, since TreeSet
                        // drops duplicates.
                        String[] tagArray = jPushBean.Data.split(",");
                        Set<String> tagSet = new TreeSet<>();
                        for (int i = 0; i < tagArray.length; i++) {
                            tagSet.add(tagArray[i]);
                        }
                        // Only the tags JPush accepts are passed on to setTags.
                        Set<String> filterSet = JPushInterface.filterValidTags(tagSet);
                        DebugLog.log("MainActivity set集合:" + filterSet);
                        JPushInterface.setTags(AppUtils.getContext(), filterSet, new JPushTagCallback(this));
                        // 设置别名
                        activity.username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                        JPushInterface.setAlias(activity, activity.username, new JPushAliasCallback(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
