/*
 * Fills LiveFragment's live list from the home page reply. An empty, missing or unparsable Data
 * list clears the adapter and shows the empty text and a button, with labels that depend on
 * whether the today tab is selected. Otherwise the adapter is set to short or full time display
 * and given the rows.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class PPLiveHomeHandler extends Handler {
    final LiveFragment owner;

    PPLiveHomeHandler(LiveFragment liveFragment) {
        this.owner = liveFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Dismissed first so the dialog closes on every path of code 1.
                AppUtils.dismissDialog(owner.loadingDialog);
                try {
                    String str = (String) message.obj;
                    DebugLog.log("PPLiveActivity result:" + str);
                    PPLiveHomePageInfo data = new Gson().fromJson(str, PPLiveHomePageInfo.class);
                    if (data.Data == null || data.Data.size() <= 0) {
                        owner.liveAdapter.setDataList(new ArrayList<>());
                        owner.liveAdapter.notifyDataSetChanged();
                        owner.emptyText.setVisibility(View.VISIBLE);
                        owner.vipListTab.setVisibility(View.VISIBLE);
                        // On the today tab the button offers the full list; otherwise it offers
                        // today's sessions.
                        if (owner.todaySelected) {
                            owner.emptyText.setText("今日暂无直播");
                            owner.vipListTab.setText("查看直播列表");
                            return;
                        }
                        owner.emptyText.setText("暂无直播");
                        owner.vipListTab.setText("查看今日直播");
                        return;
                    }
                    // Today mode must be set before setDataList so the new rows are bound in the
                    // right mode.
                    if (owner.todaySelected) {
                        owner.liveAdapter.setShortTime(true);
                    } else {
                        owner.liveAdapter.setShortTime(false);
                    }
                    owner.liveAdapter.setDataList(data.Data);
                    owner.liveAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    // Parse failures take the same empty path as a reply with no rows.
                    e.printStackTrace();
                    owner.liveAdapter.setDataList(new ArrayList<>());
                    owner.liveAdapter.notifyDataSetChanged();
                    owner.emptyText.setVisibility(View.VISIBLE);
                    owner.vipListTab.setVisibility(View.VISIBLE);
                    if (owner.todaySelected) {
                        owner.emptyText.setText("今日暂无直播");
                        owner.vipListTab.setText("查看直播列表");
                        return;
                    }
                    owner.emptyText.setText("暂无直播");
                    owner.vipListTab.setText("查看今日直播");
                    return;
                }
            default:
                return;
        }
    }
}
