/*
 * Opens the web view titled 联系客服 for a PaidOrderAdapter row, loading the URL stored under the
 * "CCUrl" preference.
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
class PaidContactServiceListener implements View.OnClickListener {
  final PaidOrderAdapter adapter;

  PaidContactServiceListener(PaidOrderAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
    // An unset preference yields an empty URL.
    String url = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "CCUrl", "");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("title", "联系客服");
    intent.putExtra("url", url);
    adapter.activity.startActivity(intent);
  }
}
