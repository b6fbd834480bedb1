/*
 * Click listener for the cancel button of an unpaid-order row; on a click it writes a debug log
 * line.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.DebugLog;

/**
 * 取消订单
 */
class PendingCancelOrderListener implements View.OnClickListener {
  final PendingOrderAdapter adapter;

  PendingCancelOrderListener(PendingOrderAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View view) {
    DebugLog.log("取消订单");
  }
}
