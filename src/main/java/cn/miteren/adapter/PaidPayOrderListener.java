/*
 * Opens the payment screen for the paid order at a fixed index, passing its OrderNumber and, as
 * the "money" extra, its ProductsPrice.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

/**
 * 去付款的点击事件监听
 */
class PaidPayOrderListener implements View.OnClickListener {
  final PaidOrderAdapter adapter;
  final int position;

  PaidPayOrderListener(PaidOrderAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View view) {
    DebugLog.log("去付款");
    Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("OrderNumber", adapter.orders.get(position).OrderNumber);
    // The price is sent as a String built by concatenation, not as a number, so the receiver has
    // to read it with getStringExtra.
    intent.putExtra("money", "" + adapter.orders.get(position).ProductsPrice);
    adapter.activity.startActivity(intent);
  }
}
