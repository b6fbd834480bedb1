/*
 * Handles the order-details screen's two network replies, each a JSON string in msg.obj. Message 1
 * parses MyOrderDetailsBean, keeps the order number and price on the activity, sets the buttons by
 * OrderStatus, fills every text field and hands the product list to the adapter. Message 2 parses
 * a ClassCodeBean for cancelling the order and, on success, calls the activity's loadOrderDetails
 * to fetch the order again. Both cases dismiss the loading helper first, so it closes whether
 * parsing succeeds or not.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.math.BigDecimal;

import cn.miteren.bean.ClassCodeBean;
import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class OrderDetailsHandler extends Handler {
    final MyDindanDetailsActivity activity;

    OrderDetailsHandler(MyDindanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.activity.loadingHelper.dismiss();
                String receivePayNumber = (String) msg.obj;
                DebugLog.log("自考订单详情：" + receivePayNumber);
                try {
                    MyOrderDetailsBean bean = new Gson().fromJson(receivePayNumber, MyOrderDetailsBean.class);
                    if (bean.ResultCode == 0) {
                        // pendingOrderNumber and pendingMoney are set before any view work, so
                        // they keep the latest values even if a later step throws.
                        this.activity.pendingOrderNumber = bean.Data.OrderNumber;
                        this.activity.pendingMoney = "" + bean.Data.ProductsPrice;
                        // OrderStatus 0 shows both pay buttons, the delete button and the
                        // countdown text, filled from CancelTime. Status 1 hides all of these, and
                        // status 2 hides them too but shows replyButton. Any other status leaves
                        // the buttons as they were.
                        if (bean.Data.OrderStatus == 0) {
                            this.activity.statusText.setText("订单状态：待付款");
                            this.activity.payNowButton.setVisibility(View.VISIBLE);
                            this.activity.deleteButton.setVisibility(View.VISIBLE);
                            this.activity.contactButton.setVisibility(View.GONE);
                            this.activity.replyButton.setVisibility(View.GONE);
                            this.activity.countdownText.setVisibility(View.VISIBLE);
                            this.activity.countdownText.setText(bean.Data.CancelTime);
                            this.activity.payButton.setVisibility(View.VISIBLE);
                        } else if (bean.Data.OrderStatus == 1) {
                            this.activity.statusText.setText("订单状态：已付款");
                            this.activity.payButton.setVisibility(View.GONE);
                            this.activity.payNowButton.setVisibility(View.GONE);
                            this.activity.deleteButton.setVisibility(View.GONE);
                            this.activity.contactButton.setVisibility(View.GONE);
                            this.activity.replyButton.setVisibility(View.GONE);
                            this.activity.countdownText.setVisibility(View.GONE);
                        } else if (bean.Data.OrderStatus == 2) {
                            this.activity.statusText.setText("订单状态：已取消");
                            this.activity.payButton.setVisibility(View.GONE);
                            this.activity.payNowButton.setVisibility(View.GONE);
                            this.activity.deleteButton.setVisibility(View.GONE);
                            this.activity.contactButton.setVisibility(View.GONE);
                            this.activity.replyButton.setVisibility(View.VISIBLE);
                            this.activity.countdownText.setVisibility(View.GONE);
                        }
                        // The count gets a unit suffix, so 3 shows as "3个".
                        this.activity.shopNumText.setText(bean.Data.ProductsCount + "个");
                        // The goods price is the total minus the shipping price, in decimal; for
                        // example 120.0 − 10.0 shows "¥110.0". A null price throws and lands in
                        // the catch.
                        this.activity.shopPriceText.setText("¥" + BigDecimal.valueOf(bean.Data.ProductsPrice.doubleValue()).subtract(BigDecimal.valueOf(bean.Data.SysExpressPrice.doubleValue())));
                        this.activity.logisticsPriceText.setText("¥" + bean.Data.SysExpressPrice);
                        // Plain string concatenation prints a null field as "null", so a missing
                        // companyName, Address, Consignee or other text field shows up literally.
                        // Only the CompleteTime and SysExpressNumber rows are hidden below.
                        this.activity.logisticsTitleText.setText("运费" + bean.Data.companyName);
                        this.activity.totalPriceText.setText("¥" + bean.Data.ProductsPrice);
                        this.activity.orderNumText.setText("快递单号：" + bean.Data.SysExpressNumber);
                        this.activity.receivingText.setText("收货地址：" + bean.Data.Address);
                        this.activity.consigneeText.setText("收 货 人：" + bean.Data.Consignee);
                        this.activity.phoneText.setText("电    话：" + bean.Data.Mobile);
                        this.activity.quantityText.setText("编    号：" + bean.Data.Postcode);
                        this.activity.orderNumberText.setText("订单编号：" + bean.Data.OrderNumber);
                        this.activity.createTimeText.setText("创建时间：" + bean.Data.CreateTime);
                        this.activity.completionTimeText.setText("交易完成时间：" + bean.Data.CompleteTime);
                        this.activity.invoiceText.setText("发     票：" + bean.Data.ReceiptType);
                        this.activity.riseText.setText("抬     头：" + bean.Data.ReceiptTitle);
                        // Null or blank CompleteTime and SysExpressNumber values hide their rows.
                        if (bean.Data.CompleteTime == null || TextUtils.isEmpty(bean.Data.CompleteTime.trim())) {
                            this.activity.completionTimeText.setVisibility(View.GONE);
                        } else {
                            this.activity.completionTimeText.setVisibility(View.VISIBLE);
                        }
                        if (bean.Data.SysExpressNumber == null || TextUtils.isEmpty(bean.Data.SysExpressNumber.trim())) {
                            this.activity.orderNumText.setVisibility(View.GONE);
                        } else {
                            this.activity.orderNumText.setVisibility(View.VISIBLE);
                        }
                        // IsShowAddress toggles the whole receiver block, whether or not its text
                        // fields hold values.
                        if (bean.Data.IsShowAddress) {
                            this.activity.receiverInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.receiverInfoLayout.setVisibility(View.GONE);
                        }
                        // The products go to the adapter last, after every header view is set. Its
                        // row click listeners read these products by position.
                        this.activity.productAdapter.setProducts(bean.Data.Products);
                        this.activity.productAdapter.notifyDataSetChanged();
                        return;
                    }
                    // A non-zero ResultCode shows the same network-check text as a parse failure,
                    // not the server's Message.
                    this.activity.utilsHelper.showMessage("请检查网络");
                    return;
                } catch (Exception e) {
                    this.activity.utilsHelper.showMessage("请检查网络");
                    return;
                }
            case 2:
                this.activity.loadingHelper.dismiss();
                String receivePayNumber2 = (String) msg.obj;
                DebugLog.log("取消订单：" + receivePayNumber2);
                try {
                    ClassCodeBean bean2 = new Gson().fromJson(receivePayNumber2, ClassCodeBean.class);
                    // State 1 means the cancellation succeeded, so the server's Message is shown
                    // and the order is reloaded through loadOrderDetails.
                    if (bean2.State == 1) {
                        DebugLog.log("取消李四");
                        this.activity.utilsHelper.showMessage(bean2.Message);
                        this.activity.loadOrderDetails();
                        return;
                    }
                    this.activity.utilsHelper.showMessage(bean2.Message);
                    DebugLog.log(bean2.Message);
                    return;
                } catch (Exception e2) {
                    return;
                }
            default:
                return;
        }
    }
}
