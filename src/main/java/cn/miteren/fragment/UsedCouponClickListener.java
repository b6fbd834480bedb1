/*
 * Opens the MyouNewCouponXQ screen for one row of UsedCouponFragment's coupon list, passing that
 * coupon's YhNumber and a type of 1; getView creates one listener per row and gives it the row's
 * position.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyouNewCouponXQ;
import cn.miteren.utils.AppUtils;

class UsedCouponClickListener implements View.OnClickListener {
    final UsedCouponFragment.CouponAdapter adapter;
    final int position;

    UsedCouponClickListener(UsedCouponFragment.CouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up at click time, in whatever list the adapter holds at that moment.
        Intent intent = new Intent(AppUtils.getContext(), MyouNewCouponXQ.class);
        intent.putExtra("yhNumber", this.adapter.coupons.Data.get(position).YhNumber);
        intent.putExtra("type", 1);
        adapter.owner.startActivity(intent);
    }
}
