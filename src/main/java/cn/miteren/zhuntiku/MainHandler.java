/*
 * Parses the JSON replies that MainActivity's requests post back, picks the case from msg.what,
 * and acts on each reply on the handler's thread. Results go into shared preferences and into
 * MainActivity's fields and views. Some cases start further work: visitor login goes on to push
 * tags and user state, and a good config can request an ad, check the version and storage
 * permission, and log in as a visitor when no username is set. Each case catches its own
 * exceptions, so a bad reply changes only what its catch block shows.
 */
package cn.miteren.zhuntiku;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.activity.MainGuanggaoActivity;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.bean.JPushBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.TouristLloginBean;
import cn.miteren.bean.UpdateAppBean;
import cn.miteren.fragment.StudyFragment2;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

/**
 * MainActivity's replies: push tags (1), visitor login (2), app version (3), live detail (4),
 * app config (5), start-up ad (20) and user state (21).
 */
class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = AppUtils.getContext();
        // Every case expects msg.obj to be the raw reply string; any other object fails this cast
        // before the switch.
        String json = (String) msg.obj;
        switch (msg.what) {
            case 1:
                try {
                    // The push-tag reply is only logged and changes nothing.
                    JPushBean pushBean = new Gson().fromJson(json, JPushBean.class);
                    DebugLog.log("极光tags State:" + pushBean.State + ";Message:" + pushBean.Message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    TouristLloginBean visitor = new Gson().fromJson(json, TouristLloginBean.class);
                    // State 1 means the visitor account was created; any other state shows the
                    // server's message.
                    if (visitor.State == 1) {
                        // The guest account is used like any account; IsVisitor gates what it may do.
                        PreferenceUtils.putPreference(context, "username", visitor.Data.Username + "");
                        PreferenceUtils.putPreference(context, "IsVisitor", true);
                        PreferenceUtils.putPreference(context, "loginToken", visitor.Token + "");
                        PreferenceUtils.putPreference(context, "NickName", visitor.Data.NickName + "");
                        activity.username = visitor.Data.Username + "";
                        // The push-tag upload and user-state fetch run only after the account and
                        // token are stored above.
                        activity.uploadJPushTags();
                        activity.fetchUserState();
                        if (activity.currentTab == 0 || activity.currentTab == 1) {
                            activity.tabHelper.checkAndShow();
                        }
                    } else {
                        // Adding "" turns a null message into the text "null" instead of throwing.
                        activity.permissionHelper.showText(visitor.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                DebugLog.log("版本更新:" + json);
                try {
                    UpdateAppBean update = new Gson().fromJson(json, UpdateAppBean.class);
                    // All conditions must hold: ResultCode 0, data and VersionNo present, and
                    // VersionNo above the installed version name read as a number. For example,
                    // 2.1 from the server with 2.0 installed shows the dialog. A version name that
                    // is not a plain number throws in parseDouble and lands in the catch, with no
                    // dialog.
                    if (update.ResultCode == 0 && update.Data != null && update.Data.VersionNo != null
                            && update.Data.VersionNo > Double.parseDouble(AppUtils.getVersionName(activity))) {
                        // UpdateStatus 1 forces the update.
                        activity.showUpdateDialog("以后再说", update.Data.Address,
                                update.Data.Description + "", update.Data.UpdateStatus == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // The loading dialog is closed before parsing, so it goes away on every outcome,
                // including a parse failure.
                AppUtils.dismissDialog(activity.loadingDialog);
                DebugLog.log("直播详情:" + json);
                try {
                    LivingInfo livingInfo = new Gson().fromJson(json, LivingInfo.class);
                    if (livingInfo.State == 1) {
                        CourseUtils.startLivingActivity(livingInfo, activity);
                    } else {
                        activity.permissionHelper.showText(livingInfo.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to parse the reply or to start the live screen is reported as a
                    // network problem.
                    activity.permissionHelper.showText("请检查网络设置");
                }
                break;
            case 5:
                AppUtils.dismissDialog(activity.loadingDialog);
                // the config carries app keys and secrets, so its body is not logged
                DebugLog.log("MainActivity appconfig");
                try {
                    AppConfigBean config = new Gson().fromJson(json, AppConfigBean.class);
                    // A non-zero ResultCode or any exception shows errorLayout and skips all of
                    // the steps below.
                    if (config.ResultCode == 0) {
                        AppConfigBean.Data data = config.Data;
                        // Each value is stored as text; with + "" a missing field is stored as
                        // "null".
                        PreferenceUtils.putPreference(context, "sign", data.sign + "");
                        PreferenceUtils.putPreference(context, "CCUrl", data.Appliaction.CCUrl + "");
                        PreferenceUtils.putPreference(context, "UmengAppID", data.Appliaction.UmengAppID + "");
                        PreferenceUtils.putPreference(context, "WXAppID", data.Appliaction.WXAppID + "");
                        PreferenceUtils.putPreference(context, "WXAppSecret", data.Appliaction.WXAppSecret + "");
                        PreferenceUtils.putPreference(context, "QQAppID", data.Appliaction.QQAppID + "");
                        PreferenceUtils.putPreference(context, "QQAppKey", data.Appliaction.QQAppKey + "");
                        PreferenceUtils.putPreference(context, "BaiduAppID", data.Appliaction.BaiduAppID + "");
                        PreferenceUtils.putPreference(context, "JPushAppKey", data.Appliaction.JPushAppKey + "");
                        PreferenceUtils.putPreference(context, "WeiXinPay_KEY", data.Appliaction.WeiXinPay_KEY + "");
                        PreferenceUtils.putPreference(context, "WeiXinPay_MCHID", data.Appliaction.WeiXinPay_MCHID + "");
                        activity.modules = data.Modules;
                        activity.totalLayout.setVisibility(View.VISIBLE);
                        activity.errorLayout.setVisibility(View.GONE);
                        // ShowLive 0 hides the live tab; any other value shows it and sets the tab
                        // row's weight sum to 4.
                        if (data.ShowLive == 0) {
                            activity.hideLiveTab();
                        } else {
                            activity.tabGroup.setWeightSum(4);
                            activity.liveTab.setVisibility(View.VISIBLE);
                        }
                        // FragmentPagerAdapter tags its fragments android:switcher:<pager
                        // id>:<position>, so this finds page 0 only if it has been created;
                        // otherwise the result is null and the page is not updated here.
                        StudyFragment2 studyFragment = (StudyFragment2) activity.getSupportFragmentManager()
                                .findFragmentByTag("android:switcher:" + R.id.main_viewpager_viewpager + ":0");
                        if (studyFragment != null && data.Modules != null) {
                            studyFragment.setModules(data.Modules);
                        }
                        // After an exam change the study page reloads its exam content under the
                        // new config.
                        if (studyFragment != null && activity.examChanged) {
                            studyFragment.reloadExam();
                        }
                        // The guide image shows until mainGuide is set to false; it defaults to
                        // true, so the first start shows it.
                        if ((boolean) PreferenceUtils.getPreference(context, "mainGuide", true)) {
                            activity.guideImage.setVisibility(View.VISIBLE);
                        }
                        // The ad request needs the sign stored above.
                        if (MainActivity.signState == 1) {
                            activity.requestAd("study");
                        }
                        // A reload after an exam change skips what runs once per start.
                        if (!activity.examChanged) {
                            activity.initUmeng();
                            activity.checkAppVersion();
                            activity.checkStoragePermission();
                            if (TextUtils.isEmpty(activity.username)) {
                                activity.visitorLogin();
                            }
                        }
                        // Cleared only on success, so after a failed reload the next successful
                        // config is still handled as an exam change.
                        activity.examChanged = false;
                    } else {
                        activity.errorLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 20:
                DebugLog.log("首页弹出广告:" + json);
                try {
                    StudyADBean adBean = new Gson().fromJson(json, StudyADBean.class);
                    // Tab 1 uses the course flag type and the kechengFlag list; every other tab
                    // uses study and mainFlag.
                    String flagType = activity.currentTab == 1 ? "course" : "study";
                    // The check is a substring test on one stored string: flag 7 is skipped
                    // whenever the text "7" occurs anywhere in it.
                    String savedFlags = (String) PreferenceUtils.getPreference(context,
                            activity.currentTab == 1 ? "kechengFlag" : "mainFlag", "");
                    // An ad whose flag was stored on closing is not shown again.
                    if (adBean.State == 1 && adBean.Data != null && adBean.Data.size() > 0
                            && !savedFlags.contains("" + adBean.flag)) {
                        Intent intent = new Intent(activity, MainGuanggaoActivity.class);
                        intent.putExtra("flagType", flagType);
                        intent.putExtra("studyADBean", adBean);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                DebugLog.log("未读消息:" + json);
                try {
                    AppUserStateResultBean state = new Gson().fromJson(json, AppUserStateResultBean.class);
                    if (state.ResultCode == 0) {
                        // The unread count, its show state and the order count are saved before
                        // the badge update; a ResultCode other than 0 leaves the old values.
                        PreferenceUtils.putPreference(context, "InformNoReadCount", state.Data.AppUserState.Count);
                        PreferenceUtils.putPreference(context, "InformNoReadCountType", state.Data.AppUserState.ShowState);
                        PreferenceUtils.putPreference(context, "MySelfDindan", state.Data.Order.Count);
                        activity.updateUnreadBadge();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
