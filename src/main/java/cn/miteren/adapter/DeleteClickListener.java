/*
 * Click listener that asks the adapter to cancel the order at a fixed row. The order number comes
 * from primaryOrders when listType is 1 and from secondaryOrders otherwise, and 0 is passed as
 * cancelOrder's second argument.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.DebugLog;

/**
 * 取消订单
 */
class DeleteClickListener implements View.OnClickListener {
  final OrderListAdapter adapter;
  final int position;

  DeleteClickListener(OrderListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View view) {
    DebugLog.log("取消订单");
    if (adapter.listType == 1) {
      adapter.cancelOrder(adapter.primaryOrders.get(position).OrderNumber, 0);
    } else {
      adapter.cancelOrder(adapter.secondaryOrders.get(position).OrderNumber, 0);
    }
  }
}
