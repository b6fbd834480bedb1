/*
 * Handles the order-list response for PaidOrderFragment on message code 1. It parses the JSON with
 * Gson and, on ResultCode 0, appends entries with OrderStatus 1 to the fragment's paidOrders, then
 * shows either the list or the empty view. It reads the fragment's package-private views, adapter
 * and dialog directly, so onCreateView must have set them before a response arrives.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.activity.MyZikaoIndicatorFragmentActivity;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.utils.AppConstants;

import com.google.gson.Gson;

class PaidOrderHandler extends Handler {
    final PaidOrderFragment fragment;

    PaidOrderHandler(PaidOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Dismissed first so the dialog closes on success, on an error code and on a parse
                // failure alike.
                fragment.loadingDialog.dismissSafely();
                String zikaoResp = (String) msg.obj;
                try {
                    MyOrderZikaoBean zikaoData = new Gson().fromJson(zikaoResp, MyOrderZikaoBean.class);
                    int zikaoCode = zikaoData.ResultCode;
                    if (zikaoCode == 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < zikaoData.Data.size(); i++) {
                            if (zikaoData.Data.get(i).OrderStatus == 1) {
                                fragment.paidOrders.add(zikaoData.Data.get(i));
                            }
                        }
                        // Checked after filtering, so a response that has entries, none of them at
                        // status 1, still shows the empty view.
                        if (fragment.paidOrders.size() <= 0) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        } else {
                            fragment.adapter.setOrders(fragment.paidOrders);
                            fragment.adapter.notifyDataSetChanged();
                        }

                        // When sessionCount is 1, the value the free-order fragment sets, the
                        // activity's indicator switches to tab 1.
                        if (AppConstants.sessionCount == 1) {
                            MyZikaoIndicatorFragmentActivity.getTitleIndicator().setCurrentTab(1);
                        }


                    } else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    fragment.toastHelper.showText("网络异常");
                    fragment.adapter.setOrders(null);
                    fragment.adapter.notifyDataSetChanged();
                }

                break;
        }
    }
}
