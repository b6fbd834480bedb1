/*
 * Fills the VIP screen's lists from two server replies: 0x01 for VIP products into vipAdapter and
 * 0x02 for the user's live courses into liveAdapter. Both replies parse into the shared
 * activity.vipInfo, so the latest one overwrites it. An empty list shows noneView, and a parse
 * failure shows a network hint, resets vipAdapter and shows noneView.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class PPLiveVIPHandler extends Handler {

    final PPLiveVIPActivity activity;

    PPLiveVIPHandler(PPLiveVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 0x01://获取VIP
                AppUtils.dismissDialog(activity.loadingDialog);
                String obj = (String) message.obj;
                DebugLog.log("PPLiveVipActivity obj:" + obj);
                try {

                    activity.vipInfo = new Gson().fromJson(obj, PPliveVipInfo.class);
                    // On a non-empty list noneView is hidden before the adapter refreshes; on an
                    // empty one the adapter keeps its previous info.
                    if (activity.vipInfo.Data != null && activity.vipInfo.Data.size() > 0) {
                        activity.noneView.setVisibility(View.GONE);
                        activity.vipAdapter.setVipInfo(activity.vipInfo);
                        activity.vipAdapter.notifyDataSetChanged();
                    } else {
                        activity.noneView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // If fromJson threw, vipInfo still holds its earlier value; if Gson returned
                    // null for an empty reply, reading Data threw and vipInfo is now null, and
                    // either way that value is handed to the adapter.
                    activity.toastHelper.show("请检查网络设置");
                    activity.vipAdapter.setVipInfo(activity.vipInfo);
                    activity.vipAdapter.notifyDataSetChanged();
                    activity.noneView.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

                break;
            case 0x02://我的直播
                AppUtils.dismissDialog(activity.loadingDialog);

                String mycourse = (String) message.obj;
                DebugLog.log("PPLiveVIPActivity mycourse:" + mycourse);

                AppUtils.dismissDialog(activity.loadingDialog);
                try {

                    // The course reply is stored in the same vipInfo field, replacing any VIP
                    // product data held there.
                    activity.vipInfo = new Gson().fromJson(mycourse, PPliveVipInfo.class);

                    if (activity.vipInfo.Data != null && activity.vipInfo.Data.size() > 0) {
                        activity.noneView.setVisibility(View.GONE);
                        // Only liveAdapter receives course data; vipAdapter is left untouched on
                        // success.
                        activity.liveAdapter.setVipInfo(activity.vipInfo);
                        activity.liveAdapter.notifyDataSetChanged();
                    } else {
                        activity.noneView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Failure handling matches 0x01: toast, noneView shown, and vipAdapter reset
                    // to the current vipInfo.
                    activity.toastHelper.show("请检查网络设置");
                    activity.vipAdapter.setVipInfo(activity.vipInfo);
                    activity.noneView.setVisibility(View.VISIBLE);
                    activity.vipAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }

                break;
        }
    }
}
