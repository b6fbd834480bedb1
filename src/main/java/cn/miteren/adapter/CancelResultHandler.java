/*
 * Turns a cancel-order reply into user feedback. A message with what 1 carries the reply JSON in
 * obj, which is parsed into a ClassCodeBean whose Message is shown. On State 1 it also sends what
 * 2 to the adapter's primary or secondary handler, chosen by listType.
 */
package cn.miteren.adapter;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.ClassCodeBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

/**
 * 取消订单结果
 */
class CancelResultHandler extends Handler {
  final OrderListAdapter adapter;

  CancelResultHandler(OrderListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        // Dismissed before parsing, so the loading dialog closes even when the reply can't be
        // read.
        adapter.loadingHelper.dismiss();
        String data = (String) msg.obj;
        DebugLog.log("取消订单：" + data);
        // A parse failure or a null bean is swallowed here, and nothing is shown.
        try {
          ClassCodeBean bean = new Gson().fromJson(data, ClassCodeBean.class);
          if (bean.State == 1) {
            DebugLog.log("取消陈功飞");
            adapter.payHelper.showMessage(bean.Message);
            Message message = Message.obtain();
            message.what = 2;
            if (adapter.listType == 1) {
              adapter.primaryHandler.sendMessage(message);
            } else {
              adapter.secondaryHandler.sendMessage(message);
            }
          } else {
            adapter.payHelper.showMessage(bean.Message);
            DebugLog.log(bean.Message);
          }
        } catch (Exception ignored) {
        }
        break;
    }
  }
}
