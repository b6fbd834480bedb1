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
    public void onClick(View paramView) {
        Intent localIntent = new Intent(AppUtils.getContext(), MyouNewCouponXQ.class);
        localIntent.putExtra("yhNumber", adapter.fragment.coupons.Data.get(position).YhNumber);
        localIntent.putExtra("type", adapter.fragment.state);
        adapter.fragment.startActivity(localIntent);
    }
}
