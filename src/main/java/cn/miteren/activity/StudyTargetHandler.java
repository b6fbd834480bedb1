/*
 * Handles network results and refresh requests for the study-target screen. Code 2 parses the app
 * configuration; on success it saves the configuration values into preferences and then calls
 * requestStudyTargets. Code 1 parses a list of targets and installs it in a new adapter. Code 3 is
 * posted by StudyTargetItemClickListener after a tap; it redraws the list and opens major
 * selection with the tapped target's children.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.STExamsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

class StudyTargetHandler extends Handler {
    final StudyTargetActivity activity;

    StudyTargetHandler(StudyTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String targetresult;
        switch (msg.what) {
            case 1:
                // 刷新自考目标
                activity.loadingDialog.dismissSafely();
                targetresult = (String) msg.obj;
                DebugLog.log("自考目标：：" + targetresult);
                try {
                    Gson gson = new Gson();
                    STExamsBean examsBean = gson.fromJson(targetresult, STExamsBean.class);
                    // A non-zero ResultCode and a parse failure end in the same network toast, and
                    // the list already on screen stays in place.
                    if (examsBean.ResultCode == 0) {
                        // dataList and adapter are replaced together, so code 3 later rebinds the
                        // adapter to the same list it was built from.
                        activity.dataList = examsBean.Data;
                        activity.adapter = activity.new StudyTargetAdapter(activity, examsBean.Data);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.activityTools.showToast("请检查网络");
                    }
                } catch (Exception e) {
                    activity.activityTools.showToast("请检查网络");
                }
                break;
            case 2:
                // 刷新自考选择考试
                try {
                    AppUtils.dismissDialog(activity.loadingDialog);
                    targetresult = (String) msg.obj;
                    // 响应中含有应用密钥，不记录原文
                    DebugLog.log("自考选择考试");
                    Gson gson = new Gson();
                    // Any exception, including a missing Data or Appliaction object, is caught and
                    // shows a toast. A non-zero ResultCode shows nothing and requests no targets.
                    AppConfigBean appConfigBean = gson.fromJson(targetresult, AppConfigBean.class);
                    if (appConfigBean.ResultCode == 0) {
                        List<AppConfigBean.Data.AppAppliaction.Children> ownWeChartCats = appConfigBean.Data.Appliaction.Children;
                        PreferenceUtils.putPreference(AppUtils.getContext(), "totalSign", appConfigBean.Data.sign);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "UmengAppID", appConfigBean.Data.Appliaction.UmengAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "WXAppID", appConfigBean.Data.Appliaction.WXAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "WXAppSecret", appConfigBean.Data.Appliaction.WXAppSecret);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "QQAppID", appConfigBean.Data.Appliaction.QQAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "QQAppKey", appConfigBean.Data.Appliaction.QQAppKey);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "BaiduAppID", appConfigBean.Data.Appliaction.BaiduAppID);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "JPushAppKey", appConfigBean.Data.Appliaction.JPushAppKey);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "WeiXinPay_KEY", appConfigBean.Data.Appliaction.WeiXinPay_KEY);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "WeiXinPay_MCHID", appConfigBean.Data.Appliaction.WeiXinPay_MCHID);
                        // requestStudyTargets is reached only after all ten preference writes
                        // above have run without throwing.
                        activity.requestStudyTargets();
                    }
                } catch (Exception e) {
                    DebugLog.log("Exception:" + e.toString());
                    e.printStackTrace();
                    activity.activityTools.showToast("请检查网络设置");
                }
                break;
            case 3:
                // 刷新数据
                activity.adapter.setData(activity, activity.dataList);
                activity.adapter.notifyDataSetChanged();
                // 跳转第二页
                Intent intent = new Intent(activity, ActivityMajorSelect.class);
                Bundle bundle = new Bundle();
                // The cast is needed for the Bundle, so the list object held by the bean must
                // itself implement Serializable, or a ClassCastException is thrown.
                bundle.putSerializable("dataChildren", (Serializable) activity.childList);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
        }
    }
}
