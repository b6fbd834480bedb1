/*
 * Receives messages for UnpaidOrderFragment: code 1 carries the order-list JSON, and code 2 asks
 * for a new fetch. For code 1 it dismisses the loading dialog. On ResultCode 0 with a non-empty
 * list, it gives every returned order to the adapter with mode 1; otherwise it shows the empty
 * view. It then appends the orders with OrderStatus 0 to the fragment's unpaidOrders.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.MyOrderZikaoBean;

import com.google.gson.Gson;

class UnpaidOrderHandler extends Handler {
    final UnpaidOrderFragment fragment;

    UnpaidOrderHandler(UnpaidOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.loadingDialog.dismissSafely();
                String zikaoResp = (String) msg.obj;
                try {
                    MyOrderZikaoBean zikaoData = new Gson().fromJson(zikaoResp, MyOrderZikaoBean.class);
                    int zikaoCode = zikaoData.ResultCode;
                    if (zikaoCode == 0) {
                        // No filtering happens here: every returned entry goes to the adapter.
                        if (zikaoData.Data.size() <= 0) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        } else {
                            fragment.emptyView.setVisibility(View.GONE);
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.adapter.setOrders(zikaoData.Data, 1);
                            fragment.adapter.notifyDataSetChanged();
                        }

                    } else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                    // Runs for any ResultCode, so a response whose Data is null throws here and
                    // ends in the catch, which shows the toast.
                    for (int i = 0; i < zikaoData.Data.size(); i++) {
                        if (zikaoData.Data.get(i).OrderStatus == 0) {
                            fragment.unpaidOrders.add(zikaoData.Data.get(i));
                        }
                    }
                } catch (Exception e) {
                    // Parse or null failures show a toast and clear the adapter by passing null
                    // with mode 1.
                    fragment.toastHelper.showText("网络异常");
                    fragment.adapter.setOrders(null, 1);
                    fragment.adapter.notifyDataSetChanged();
                }

                break;
            case 2:
                fragment.requestOrders();
                break;
        }
    }
}
