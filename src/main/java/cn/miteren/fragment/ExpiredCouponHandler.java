/*
 * Applies the coupon-list response to ExpiredCouponFragment: it parses the JSON into
 * MyouCouponsBean, passes it to the adapter with usage state 3, and shows the list when State is 1
 * or the empty view otherwise.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.MyouCouponsBean;

import com.google.gson.Gson;

/**
 * 已过期handler
 */
class ExpiredCouponHandler extends Handler {
    final ExpiredCouponFragment fragment;

    ExpiredCouponHandler(ExpiredCouponFragment fragment1) {
        super();
        this.fragment = fragment1;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1, the fragment's resultWhat, is handled, and msg.obj is read as the response
        // text.
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                // A null body makes Gson return null, so reading State throws; that or any parse
                // error is caught and printed, leaving the views unchanged.
                try {
                    MyouCouponsBean coupons = new Gson().fromJson(result, MyouCouponsBean.class);//已过期状态
                    if (coupons.State == 1) {
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.adapter.update(coupons, 3);
                    } else {
                        fragment.adapter.update(coupons, 3);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                    fragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
