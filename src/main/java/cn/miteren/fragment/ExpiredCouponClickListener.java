/*
 * Opens the MyouNewCouponXQ screen for one row of ExpiredCouponFragment's coupon list, passing
 * that coupon's YhNumber and a type of 2; getView creates one listener per row and gives it the
 * row's position.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyouNewCouponXQ;
import cn.miteren.utils.AppUtils;

class ExpiredCouponClickListener implements View.OnClickListener {
    final ExpiredCouponFragment.CouponAdapter adapter;
    final int position;

    ExpiredCouponClickListener(ExpiredCouponFragment.CouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up at click time, in whatever list the adapter holds at that moment.
        Intent intent = new Intent(AppUtils.getContext(), MyouNewCouponXQ.class);
        intent.putExtra("yhNumber", this.adapter.coupons.Data.get(position).YhNumber);
        intent.putExtra("type", 2);
        adapter.owner.startActivity(intent);
    }
}
