/*
 * Handles the live-list response for RecentLivingFragment: it parses the response into
 * PPLiveHomePageInfo, passes a non-empty Data list to the adapter and shows the list, and
 * otherwise shows the empty text.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

/**
 * 近期直播handler
 */
class RecentLivingHandler extends Handler {
    final RecentLivingFragment fragment;

    RecentLivingHandler(RecentLivingFragment fragment1) {
        super();
        this.fragment = fragment1;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                // The raw response is logged before parsing, so it appears even when parsing
                // fails.
                DebugLog.log("PPLiveActivity result:" + result);
                try {
                    PPLiveHomePageInfo info = new Gson().fromJson(result, PPLiveHomePageInfo.class);
                    // Null Data and Data of size 0 both show the empty text; the adapter keeps its
                    // earlier rows, and only visibility changes.
                    if (info.Data != null&&info.Data.size()>0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.adapter.setDataList(info.Data);
                        fragment.adapter.notifyDataSetChanged();
                    }else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse error, or a null result that leaves info null, falls back to the
                    // empty text.
                    e.printStackTrace();
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
