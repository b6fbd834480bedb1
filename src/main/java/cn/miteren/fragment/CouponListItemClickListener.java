package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyouNewCouponXQ;
import cn.miteren.utils.AppUtils;

class CouponListItemClickListener implements View.OnClickListener {
    final MyCouponFragment.CouponListAdapter adapter;
    final int position;

    CouponListItemClickListener(MyCouponFragment.CouponListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent couponDetailIntent = new Intent(AppUtils.getContext(), MyouNewCouponXQ.class);
        couponDetailIntent.putExtra("yhNumber", adapter.coupons.Data.get(position).YhNumber);
        couponDetailIntent.putExtra("type", 0);
        adapter.fragment.startActivity(couponDetailIntent);
    }
}
