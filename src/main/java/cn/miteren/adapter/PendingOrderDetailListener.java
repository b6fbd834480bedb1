/*
 * Opens the order detail screen for the unpaid order at a fixed index, passing its OrderNumber as
 * the "OrderNumber" extra.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.MyDindanDetailsActivity;

/**
 * 默认的点击事件，直接到订单详情页面
 */
class PendingOrderDetailListener implements View.OnClickListener {
  final PendingOrderAdapter adapter;
  /**
   * Index into adapter.orders, taken at bind time; it must still be valid when the click comes.
   */
  final int position;

  PendingOrderDetailListener(PendingOrderAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(adapter.activity, MyDindanDetailsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("OrderNumber", adapter.orders.get(position).OrderNumber);
    adapter.activity.startActivity(intent);
  }
}
