package cn.miteren.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
  final OrderListAdapter adapter;
  final int position;

  ReplyClickListener(OrderListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  /**
   * Passes 1 as the second argument of cancelOrder, while the cancel listener passes 0.
   */
  @Override public void onClick(View view) {
    adapter.cancelOrder(adapter.primaryOrders.get(position).OrderNumber, 1);
  }
}
