/*
 * Main-thread handler for SelectExamActivity's two server replies. Case 1 parses the app
 * configuration, saves its sign and third-party keys to preferences, and then either calls
 * loadClasses or binds the category list. Case 2 parses the exam tree into the left category list
 * and the right exam list, restoring the category saved by CategoryItemClickListener. Errors in
 * either case are caught and end in a network-settings toast.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.ZDWXExamBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.List;

class SelectExamHandler extends Handler {
    final SelectExamActivity activity;
    
    SelectExamHandler(SelectExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json;
        switch (msg.what) {
            case 1:
                try {
                    // The dialog is dismissed first, so it closes even when parsing fails or
                    // ResultCode is non-zero; a non-zero code leaves the screen otherwise
                    // unchanged.
                    AppUtils.dismissDialog(activity.loadingDialog);
                    json = (String) msg.obj;
                    // the config response carries app keys and secrets, so its body is not logged
                    DebugLog.log("选择考试：");
                    Gson gson = new Gson();
                    AppConfigBean appConfigBean = gson.fromJson(json, AppConfigBean.class);
                    if (appConfigBean.ResultCode == 0) {
                        List<AppConfigBean.Data.AppAppliaction.Children> data = appConfigBean.Data.Appliaction.Children;
                        // These preferences are written before the branch below, so they are
                        // stored on both paths.
                        PreferenceUtils.putPreference(AppUtils.getContext(), "totalSign", appConfigBean.Data.sign);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "UmengAppID", appConfigBean.Data.Appliaction.UmengAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "WXAppID", appConfigBean.Data.Appliaction.WXAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "WXAppSecret", appConfigBean.Data.Appliaction.WXAppSecret);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "QQAppID", appConfigBean.Data.Appliaction.QQAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "QQAppKey", appConfigBean.Data.Appliaction.QQAppKey);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "BaiduAppID", appConfigBean.Data.Appliaction.BaiduAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "JPushAppKey", appConfigBean.Data.Appliaction.JPushAppKey);
                        PreferenceUtils.putPreference(AppUtils.getContext(),"WeiXinPay_KEY",appConfigBean.Data.Appliaction.WeiXinPay_KEY);
                        PreferenceUtils.putPreference(AppUtils.getContext(),"WeiXinPay_MCHID",appConfigBean.Data.Appliaction.WeiXinPay_MCHID);
                        // For the GUID value checked here, loadClasses is called instead of
                        // binding the configuration's Children and Message to examList.
                        if (AppUtils.getFixedGuid().equals("00000000-0000-0000-0000-000000000000")) {
                            activity.loadClasses();
                        } else {
                            activity.categoryAdapter.setData(data, appConfigBean.Message);
                            activity.examList.setAdapter(activity.categoryAdapter);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log("Exception:" + e.toString());
                    e.printStackTrace();
                    activity.toastHelper.showToast("请检查网络设置");
                }
                break;
            case 2:
                // Unlike case 1, this reply does not dismiss loadingDialog.
                json = (String) msg.obj;
                DebugLog.log("示例学堂考试id:" + json);
                try {
                    Gson gson = new Gson();
                    // examBean stays on the activity because CategoryItemClickListener reads its
                    // Data when a category is tapped.
                    activity.examBean = gson.fromJson(json, ZDWXExamBean.class);
                    if (activity.examBean.State == 1) {
                        // examList, which case 1 fills with the category adapter, is hidden here.
                        activity.examList.setVisibility(View.GONE);
                        activity.leftAdapter.setItems(activity.examBean.Data);
                        // The saved category defaults to 0. A saved index past the end of Data
                        // throws before any adapter is notified, so the catch shows the toast
                        // instead of the lists.
                        int currentPosition = (int) PreferenceUtils.getPreference(AppUtils.getContext(), "ExamCateGoryPosition", 0);
                        activity.rightAdapter.setItems(activity.examBean.Data.get(currentPosition).Children);
                        // examData is set to the same Children list so that the positions
                        // ExamItemClickListener receives match the right-hand rows.
                        activity.examData = activity.examBean.Data.get(currentPosition).Children;
                        activity.leftAdapter.notifyDataSetChanged();
                        activity.rightAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toastHelper.showToast("请检查网络设置");
                }
                break;
        }
    }
}
