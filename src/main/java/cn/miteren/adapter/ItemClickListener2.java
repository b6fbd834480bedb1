/*
 * Opens the order detail screen for the row it was bound to, sending that row's OrderNumber.
 * listType picks the list: 1 reads primaryOrders, and any other value reads secondaryOrders.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyDindanDetailsActivity;
import cn.miteren.utils.DebugLog;

/**
 * 去订单详情页
 */
class ItemClickListener2 implements View.OnClickListener {
  final OrderListAdapter adapter;
  /**
   * Captured at bind time. It must still index the same list when the click comes, or the wrong
   * order opens or get throws.
   */
  final int position;

  ItemClickListener2(OrderListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View view) {
    DebugLog.log("详情页" + adapter.listType);
    if (adapter.listType == 1) {
      Intent intent = new Intent(adapter.activity, MyDindanDetailsActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("OrderNumber", adapter.primaryOrders.get(position).OrderNumber);
      adapter.activity.startActivity(intent);
    } else {
      Intent intent = new Intent(adapter.activity, MyDindanDetailsActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("OrderNumber", adapter.secondaryOrders.get(position).OrderNumber);
      adapter.activity.startActivity(intent);
    }
  }
}
