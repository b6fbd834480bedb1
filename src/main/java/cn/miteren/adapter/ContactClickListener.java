/*
 * Click listener that opens the in-app web page titled 联系客服 on the URL stored under the "CCUrl"
 * preference.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.Activity_WebView;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

/**
 * 联系客服点击
 */
class ContactClickListener implements View.OnClickListener {
  final OrderListAdapter orderAdapter;

  ContactClickListener(OrderListAdapter orderAdapter) {
    this.orderAdapter = orderAdapter;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
    // Falls back to an empty URL when the preference is unset.
    String url = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "CCUrl", "");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("title", "联系客服");
    intent.putExtra("url", url);
    // Started through the adapter's activity, although the intent was built with the application
    // context.
    orderAdapter.activity.startActivity(intent);
  }
}
