/*
 * Receives the reply to LivePagerFragment's live list request and passes today's sessions and the
 * upcoming sessions to the two LiveListFragment pages.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.LiveNewBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class LiveListHandler extends Handler {

    final LivePagerFragment fragment;

    LiveListHandler(LivePagerFragment livePagerFragment) {
        this.fragment = livePagerFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                String info = (String) message.obj;
                DebugLog.log("直播信息:" + info);
                try {
                    Gson gson = new Gson();
                    LiveNewBean bean = gson.fromJson(info, LiveNewBean.class);
                    // A non-zero ResultCode leaves both pages as they were.
                    if (bean.ResultCode == 0) {
                        fragment.todayFragment.setData(true, bean.Data.ToDayLive, fragment.viewPager);
                        fragment.recentFragment.setData(false, bean.Data.RcentLive, fragment.viewPager);
                    }
                } catch (Exception e) {
                    // Malformed JSON, a null parse result or a missing Data all land here. Both
                    // pages then get empty lists and show their no-data layouts.
                    e.printStackTrace();
                    fragment.todayFragment.setData(true, new ArrayList<>(), fragment.viewPager);
                    fragment.recentFragment.setData(false, new ArrayList<>(), fragment.viewPager);
                }
                return;
            default:
                return;
        }
    }

}
