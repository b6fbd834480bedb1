/*
 * Receives the reply for RecommendCourseFragment's course request under code 1 and ignores all
 * other codes. It parses the reply into the fragment's vipInfo and switches between the fragment's
 * list and empty view.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class VipInfoHandler extends Handler {

    final RecommendCourseFragment fragment;

    VipInfoHandler(RecommendCourseFragment recommendcoursefragment) {
        this.fragment = recommendcoursefragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                String greek = (String) message.obj;
                DebugLog.log("相关课程:" + greek);
                try {
                    fragment.vipInfo = (new Gson()).fromJson(greek, PPliveVipInfo.class);
                    // setVisibility takes View constants here: 0 is VISIBLE and 8 is GONE. With no
                    // data, only the empty view is made visible and the list's visibility is left
                    // unchanged.
                    if (fragment.vipInfo.Data == null || fragment.vipInfo.Data.size() <= 0) {
                        fragment.emptyView.setVisibility(0);
                    } else {
                        fragment.listView.setVisibility(0);
                        fragment.emptyView.setVisibility(8);
                        fragment.adapter.setVipInfo(fragment.vipInfo);
                        fragment.adapter.notifyDataSetChanged();
                    }
                } catch (Exception exception) {
                    // A parse failure hides the list and shows the empty view.
                    fragment.listView.setVisibility(8);
                    fragment.emptyView.setVisibility(0);
                    exception.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
