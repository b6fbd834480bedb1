/*
 * Handles the order-payment screen's UI-thread messages by their what code: WeChat prepay data
 * turned into a payment request, opening WeChat, the server query of whether the order is paid,
 * the user's coin balance, and the result of paying from that balance. Replies arrive as strings
 * in message.obj and are parsed with Gson; parse errors are only printed. Message 100 starts the
 * paid-status request and case 2 handles its reply, and case 2 also cancels any queued message 5.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.IsPaySuccessBean;
import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.bean.WeixinPayBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.squareup.okhttp.FormEncodingBuilder;

class OrderBuyHandler extends Handler {

    final OrderBuyActivity activity;

    OrderBuyHandler(OrderBuyActivity orderBuyActivity) {
        activity = orderBuyActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            // WeChat prepay reply: on State 1 the server's appid, partner id, prepay id, nonce,
            // timestamp and signature are copied into a PayReq and sent through the WeChat API;
            // any other State does nothing.
            case 1:
                String str = (String)message.obj;
                DebugLog.log("OrderBuy微信:" + str);
                try
                {
                    WeixinPayBean wxinPayBean = new Gson().fromJson(str, WeixinPayBean.class);
                    if(wxinPayBean.State == 1)
                    {
                        PayReq req = new PayReq();
                        req.appId = wxinPayBean.Data.appid;
                        req.partnerId = wxinPayBean.Data.partnerid;
                        req.prepayId = wxinPayBean.Data.prepayid;
                        // The package value is fixed here, not taken from the server reply.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = wxinPayBean.Data.noncestr;
                        req.timeStamp = wxinPayBean.Data.timestamp;
                        req.sign = wxinPayBean.Data.sign;
                        // Without an initialised wxApi the request is dropped without notice.
                        if(activity.wxApi != null) {
                            activity.wxApi.sendReq(req);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Dismisses the progress toast and opens WeChat; if openWXApp returns false the user
            // is asked to check that WeChat is installed or whether the payment already went
            // through.
            case 5:
                AppUtils.dismissDialog(activity.messageToast);
                DebugLog.log("msgApi.openWXApp():" + activity.wxApi.openWXApp());
                if (!activity.wxApi.openWXApp()) {
                    activity.alertDialog.show("请检查是否安装微信/是否已经支付成功");
                }
                break;
            // Builds the order list query form: t=list, the saved username (empty string if none
            // is stored), this order number, PayStatus 1 and a signed token key.
            case 100:
                String username2 = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                FormEncodingBuilder rp = new FormEncodingBuilder();
                rp.add("t", "list");
                rp.add("username", username2);
                rp.add("ordernumber", activity.orderNumber);
                rp.add("PayStatus", "1");
                rp.add("key", AppUtils.getTokenSign());
                // HttpRequest is given activity.handler and the code 2, the case below that parses
                // the paid-status reply.
                HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), activity.handler, "https://api.exam-service.example/app/order.ashx", 2);
                httpRequest.doPost(rp.build());
                break;
            // Paid-status reply for the current order.
            case 2:
                AppUtils.dismissDialog(activity.messageToast);
                String payStatusResult = (String)message.obj;
                DebugLog.log("查询订单是否支付成功："+payStatusResult);
                try {
                    // Removing queued message 5 stops the open-WeChat prompt from showing after
                    // the paid status has already come back.
                    activity.handler.removeMessages(5);
                    IsPaySuccessBean paySuccessBean = new Gson().fromJson(payStatusResult, IsPaySuccessBean.class);
                    // Only State 1 counts as paid: result 100 is set for the caller, the orders
                    // screen opens with type 3 and this screen finishes; other states leave the
                    // screen open with no message.
                    if(paySuccessBean.State == 1)
                    {
                        activity.setResult(100);
                        Toast.makeText(activity,"支付成功",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AppUtils.getContext(), MyDindanZikaoActivity.class);
                        intent.putExtra("type",3);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // User detail reply, used to decide whether the coin balance covers the order amount.
            case 6:
                String userInfoResult = (String)message.obj;
                DebugLog.log("用户信息详细："+userInfoResult);
                try
                {
                    UserAllInfoBean info = new Gson().fromJson(userInfoResult,UserAllInfoBean.class);
                    if(info.State == 1)
                    {
                        // The balance label is set before the comparison, so it shows even when
                        // money cannot be parsed.
                        activity.balanceView.setText(info.Data.TotalMoney+"元");
                        // money is parsed as a double; a non-numeric value throws and is caught,
                        // leaving the button unchanged. Example: money "30" with TotalMoney 50
                        // hides the payment-way choice and sets useBalance; with TotalMoney 20 the
                        // button offers a 20 yuan deduction and useBalance is false.
                        if(Double.parseDouble(activity.money)<=info.Data.TotalMoney)
                        {
                            activity.payWayLayout.setVisibility(View.GONE);
                            activity.confirmButton.setText("学币余额充足，使用学币支付");
                            activity.useBalance = true;
                        }else
                        {
                            activity.confirmButton.setText("支付（抵扣"+info.Data.TotalMoney+"元学币）");
                            activity.useBalance = false;
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Reply to paying from the coin balance.
            case 7:
                String balancePayResult = (String)message.obj;
                DebugLog.log("余额支付返回信息:"+balancePayResult);
                try
                {
                    AppointmentInfo appointmentInfo = new Gson().fromJson(balancePayResult,AppointmentInfo.class);
                    // On State 1 result 100 is set and the screen finishes after a success toast.
                    if(appointmentInfo.State == 1)
                    {
                        activity.setResult(100);
                        Toast.makeText(activity,"支付成功",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AppUtils.getContext(), MyDindanZikaoActivity.class);
                        intent.putExtra("type",3);
                        activity.finish();
                    }else
                    {
                        // Concatenation makes a missing Message show as the text "null".
                        activity.alertDialog.show(""+appointmentInfo.Message);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
}
