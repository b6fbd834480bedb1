/*
 * Handles messages posted to a FreeOrderFragment by reading and writing its fields directly.
 * Message 1 carries an order-list JSON string, which is parsed with Gson and filtered to orders
 * whose OrderStatus is 0 before they are shown through the fragment's adapter. Message 2 clears
 * the kept orders and asks the fragment to request them again.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.activity.MyZikaoIndicatorFragmentActivity;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.utils.AppConstants;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class OrderZikaoHandler extends Handler {
    final FreeOrderFragment fragment;

    OrderZikaoHandler(FreeOrderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * <p>处理消息</p>
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The dialog is dismissed before parsing, so it closes even when parsing fails.
                fragment.loadingDialog.dismiss();
                String data = (String) msg.obj;
                try {
                    MyOrderZikaoBean myOrderZikaoBean = new Gson().fromJson(data, MyOrderZikaoBean.class);
                    if (0 == myOrderZikaoBean.ResultCode) {
                        // Cleared before refilling, so repeated responses do not duplicate
                        // entries.
                        fragment.freeOrders.clear();
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.VISIBLE);

                        /*筛选出 OrderStatus 为 0 的订单*/
                        for (int i = 0; i < myOrderZikaoBean.Data.size(); i++) {
                            if (myOrderZikaoBean.Data.get(i).OrderStatus == 0) {
                                fragment.freeOrders.add(myOrderZikaoBean.Data.get(i));
                            }
                        }
                        // Stores the filtered count, not the total; five returned orders with two
                        // at status 0 store 2.
                        PreferenceUtils.putPreference(AppUtils.getContext(), "MySelfDindan",
                                Integer.valueOf(fragment.freeOrders.size()));
                        if (fragment.freeOrders.size() > 0) {
                            fragment.adapter.setOrders(fragment.freeOrders, 2);
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);
                        }

                        // Switches the activity's title indicator to tab index 1 only when
                        // sessionCount is exactly 1.
                        if (1 == AppConstants.sessionCount) {
                            MyZikaoIndicatorFragmentActivity.getTitleIndicator().setCurrentTab(1);
                        }
                    } else {
                        // A nonzero ResultCode shows the empty view but leaves freeOrders and the
                        // adapter as they were.
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    fragment.toastHelper.showToast("\u7f51\u7edc\u5f02\u5e38");
                    fragment.adapter.setOrders(null, 2);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:// 清空后重新请求订单
                // Clearing first keeps stale orders out of the list the new response fills.
                fragment.freeOrders.clear();
                fragment.requestOrders();
                break;
            default:
                break;
        }
    }
}
