/*
 * Shows the ranking list when the ranking reply arrives as message 1. The literal reply "error"
 * gets a network hint; otherwise the JSON is parsed, and a non-empty list with ResultCode 0
 * replaces the adapter's rows together with the activity's current rankType.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.RankOfAllGetDataInfo;
import cn.miteren.utils.AppUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

class RankOfAllHandler extends Handler {

    final RankOfAllActivity activity;

    RankOfAllHandler(RankOfAllActivity rankOfAllActivity) {
        activity = rankOfAllActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                String result = (String) message.obj;
                try {

                    // Calling equals on a null reply throws and is caught, so only the loading
                    // dialog is dismissed.
                    if (result.equals("error")) {
                        activity.toastHelper.show("请检查网络设置");
                    } else {
                        RankOfAllGetDataInfo resultInfo = new Gson().fromJson(result, RankOfAllGetDataInfo.class);

                        if (resultInfo.ResultCode == 0 && resultInfo.Data != null && resultInfo.Data.size() > 0) {
                            // dataList keeps the shown list on the activity; it is the same list
                            // object the adapter receives.
                            activity.dataList = resultInfo.Data;
                            activity.adapter.setRankList(activity.dataList);
                            // The type is set together with each new list so the adapter uses the
                            // ranking type that was current when the reply arrived.
                            activity.adapter.setType(activity.rankType);
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            // Any other ResultCode or an empty list clears the rows and shows a
                            // no-data toast.
                            activity.adapter.setRankList(new ArrayList<>());
                            activity.adapter.notifyDataSetChanged();
                            activity.toastHelper.show("暂无数据");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
