package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyouNewCouponXQ;
import cn.miteren.utils.AppUtils;

class CouponStateItemClickListener implements View.OnClickListener {

    final CouponStateFragment.CouponStateAdapter adapter;
    final int position;

    CouponStateItemClickListener(CouponStateFragment.CouponStateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent couponDetailIntent = new Intent(AppUtils.getContext(), MyouNewCouponXQ.class);
        couponDetailIntent.putExtra("yhNumber", adapter.fragment.coupons.Data.get(position).YhNumber);
        couponDetailIntent.putExtra("type", adapter.fragment.state);
        adapter.fragment.startActivity(couponDetailIntent);
    }
}
