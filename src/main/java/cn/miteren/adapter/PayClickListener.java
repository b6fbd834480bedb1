/*
 * Opens the payment screen for the order at a fixed row of OrderListAdapter, sending its
 * OrderNumber and its ProductsPrice as a String "money" extra. When listType is 1 the order comes
 * from primaryOrders; any other value takes it from secondaryOrders.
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
class PayClickListener implements View.OnClickListener {
  final OrderListAdapter adapter;
  /**
   * Captured when the row is bound, but it indexes whichever list listType selects at click time.
   */
  final int position;

  PayClickListener(OrderListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View view) {
    DebugLog.log("去付款" + adapter.listType);
    if (adapter.listType == 1) {
      Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("OrderNumber", adapter.primaryOrders.get(position).OrderNumber);
      intent.putExtra("money", "" + adapter.primaryOrders.get(position).ProductsPrice);
      adapter.activity.startActivity(intent);
    } else {
      Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("OrderNumber", adapter.secondaryOrders.get(position).OrderNumber);
      intent.putExtra("money", "" + adapter.secondaryOrders.get(position).ProductsPrice);
      adapter.activity.startActivity(intent);
    }
  }
}
