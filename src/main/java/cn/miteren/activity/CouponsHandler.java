/*
 * Parses the coupon list reply (message code 1) and hands it to the pager adapter, which then
 * refreshes its pages.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CouponsBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class CouponsHandler extends Handler {
    final CouponsActivity activity;

    CouponsHandler(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String string = (String) msg.obj;
                DebugLog.log("coup:" + string);
                try {
                    CouponsBean couponsBean = new Gson().fromJson(string, CouponsBean.class);
                    // Only State 1 updates the pager. Any other State, and any parse failure,
                    // leave the current pages unchanged and show the user no message.
                    if (couponsBean.State == 1) {
                        activity.pagerAdapter.setCoupons(couponsBean);
                        activity.pagerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
