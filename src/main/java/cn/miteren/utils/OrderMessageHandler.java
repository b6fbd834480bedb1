/*
 * Handles purchase-screen results keyed by msg.what: 1 starts a WeChat payment from a JSON prepay
 * reply, and 2 checks WeChat and closes the pay panel. 3 and 4 read order replies and pass the
 * order number to payByOrderNumber, and 5 reports a balance payment. Its state lives on the
 * PurchaseManager passed in: the loading dialog, WeChat API, toast, pay layout, balance and price.
 * Replies in msg.obj are JSON strings parsed with Gson, and each case catches its own parse
 * failures.
 */
package cn.miteren.utils;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.BuyProductsBean;
import cn.miteren.bean.EstmateOrderBean;
import cn.miteren.bean.WeixinPayBean;
import cn.miteren.cpazhuntiku.R;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;

class OrderMessageHandler extends Handler{
        final PurchaseManager activity;

        OrderMessageHandler(PurchaseManager activity){
            this.activity=activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://OrderBuy微信
                    AppUtils.dismissDialog(activity.loadingDialog);
                    String weixinpay = (String) msg.obj;
                    DebugLog.log("OrderBuy微信:" + weixinpay);
                    try {
                        WeixinPayBean wxPayBean = new Gson().fromJson(weixinpay, WeixinPayBean.class);
                        // Only State 1 builds a request; any other state just leaves the loading
                        // dialog dismissed, with no message.
                        if (wxPayBean.State == 1) {
                            PayReq req = new PayReq();
                            req.appId = wxPayBean.Data.appid;
                            req.partnerId = wxPayBean.Data.partnerid;
                            req.prepayId = wxPayBean.Data.prepayid;
                            // A fixed package value is sent with every request, while the other
                            // fields come from the server reply.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = wxPayBean.Data.noncestr;
                            req.timeStamp = wxPayBean.Data.timestamp;
                            req.sign = wxPayBean.Data.sign;
                            if (activity.wxApi != null) {
                                activity.wxApi.sendReq(req);
                                // Schedules message 2 on the PurchaseManager's handler 20000 ms
                                // (20 s) after the request is sent, and only when wxApi is
                                // non-null.
                                activity.handler.sendEmptyMessageDelayed(2, 20000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://支付
                    AppUtils.dismissDialog(activity.loadingDialog);
                    // openWXApp is called here for logging and again in the test below, so it runs
                    // twice for each message.
                    DebugLog.log("msgApi.openWXApp():" + activity.wxApi.openWXApp());
                    if (!activity.wxApi.openWXApp()) {
                        activity.toast.showToast("请检查是否安装微信/是否已经支付成功");
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(activity.activity, R.anim.detailsbuy_close);
                        animation.setDuration(200);
                        activity.payLayout.startAnimation(animation);
                        // The listener finishes the activity when the 200 ms close animation ends.
                        animation.setAnimationListener(new BuyCloseAnimListener(this));
                    }
                    break;
                case 3://推送商品订单
                    AppUtils.dismissDialog(activity.loadingDialog);
                    String obj = (String) msg.obj;
                    DebugLog.log("推送商品订单返回："+obj);
                    try{
                        BuyProductsBean bean = new Gson().fromJson(obj, BuyProductsBean.class);
                        // ResultCode 0 means success; balance and price are stored before
                        // payByOrderNumber is called with the order number.
                        if(bean.ResultCode==0){
                            activity.balance = bean.Data.Hasmoney;
                            activity.price = bean.Data.NeedMoney;
                            activity.payByOrderNumber(bean.Data.OrderNumber);
                        }else{
                            activity.toast.showToast(bean.Message);
                        }
                    }catch(Exception e){
                        // Any exception here, including a malformed reply, shows the network hint
                        // toast.
                        activity.toast.showToast("请检查网络");
                    }
                    break;
                // Estimate-order reply, handled like case 3 but with a different bean type and a
                // printed stack trace on failure.
                case 4:
                    AppUtils.dismissDialog(activity.loadingDialog);
                    String estimateOrderResult = (String) msg.obj;
                    DebugLog.log("EstimateBuyActivity obj高频数据:" + estimateOrderResult);
                    try {
                        EstmateOrderBean orderBean = new Gson().fromJson(estimateOrderResult, EstmateOrderBean.class);
                        if(orderBean.ResultCode==0){
                            activity.balance = orderBean.Data.Hasmoney;
                            activity.price = orderBean.Data.NeedMoney;
                            activity.payByOrderNumber(orderBean.Data.OrderNumber);
                        }else{
                            activity.toast.showToast(orderBean.Message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.toast.showToast("请检查网络");
                    }
                    break;
                // Unlike the other cases, this one leaves the loading dialog as it is.
                case 5://余额支付  5
                    String objbalance = (String) msg.obj;
                    DebugLog.log("余额支付返回信息:" + objbalance);
                    try{
                        AppointmentInfo mAppointmentInfo = new Gson().fromJson(objbalance, AppointmentInfo.class);
                        // State 1 shows a long toast and then plays the close animation, whose
                        // listener finishes the activity; any other state toasts the server
                        // message.
                        if (mAppointmentInfo.State == 1){
                            Toast.makeText(activity.activity, "使用学币支付成功", Toast.LENGTH_LONG).show();
                            Animation animation = AnimationUtils.loadAnimation(activity.activity, R.anim.detailsbuy_close);
                            animation.setDuration(200);
                            activity.payLayout.startAnimation(animation);
                            animation.setAnimationListener(new BalancePayAnimListener(this));
                        }else {
                            activity.toast.showToast(""+ mAppointmentInfo.Message);
                        }
                    }catch (Exception e){
                        // A parse failure is only printed, and no toast is shown.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
