package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.PPLiveVIPActivity;
import cn.miteren.utils.AppUtils;

class VipClickListener implements View.OnClickListener {
    final MyCouponFragment.CouponListAdapter adapter;

    VipClickListener(MyCouponFragment.CouponListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent vipIntent = new Intent(AppUtils.getContext(), PPLiveVIPActivity.class);
        adapter.fragment.startActivity(vipIntent);
    }
}
