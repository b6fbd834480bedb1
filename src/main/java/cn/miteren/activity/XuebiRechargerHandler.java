/*
 * Handles replies for the top-up screen on the UI thread. Code 1 turns an order reply into a
 * WeChat payment request, sends it, and schedules code 2 twenty seconds later. Code 2 then calls
 * openWXApp and shows a hint if it returns false. Code 3 parses the user's account info and shows
 * the total balance. Replies arrive as raw JSON strings in msg.obj, and parse errors are only
 * printed.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.bean.WeixinPayBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;

class XuebiRechargerHandler extends Handler {
    private final XuebiRechargerActivity activity;

    XuebiRechargerHandler(XuebiRechargerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(activity.progressUtils);
                String iDSonOrder = (String) msg.obj;
                DebugLog.log("OrderBuy微信:" + iDSonOrder);
                try {
                    Gson gson = new Gson();
                    WeixinPayBean bean = gson.fromJson(iDSonOrder, WeixinPayBean.class);
                    // State 1 means the order was created. Any other state shows the server's
                    // Message; a null Message shows as the text "null", because + "" converts it.
                    if (bean.State == 1) {
                        PayReq req = new PayReq();
                        req.appId = bean.Data.appid;
                        req.partnerId = bean.Data.partnerid;
                        req.prepayId = bean.Data.prepayid;
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = bean.Data.noncestr;
                        req.timeStamp = bean.Data.timestamp;
                        req.sign = bean.Data.sign;
                        // With a null wxApi the request is dropped and no follow-up is scheduled.
                        if (activity.wxApi != null) {
                            activity.wxApi.sendReq(req);
                            // The delay is 20 * 1000 = 20000 ms.
                            activity.handler.sendEmptyMessageDelayed(2, 20 * 1000);
                        }
                    } else {
                        activity.loadingDialog.showToast(bean.Message + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AppUtils.dismissDialog(activity.progressUtils);
                DebugLog.log("msgApi.openWXApp():" + activity.wxApi.openWXApp());
                // A false result from openWXApp, checked 20 seconds after the request was sent,
                // shows the install-or-already-paid hint.
                if (!activity.wxApi.openWXApp()) {
                    activity.loadingDialog.showToast("请检查是否安装微信/是否已经支付成功");
                }
                break;
            case 3:
                String orderResult = (String) msg.obj;
                DebugLog.log("用户信息详细：" + orderResult);
                try {
                    Gson gson = new Gson();
                    UserAllInfoBean bean = gson.fromJson(orderResult, UserAllInfoBean.class);
                    if (bean.State == 1) {
                        // CardMoney and FS_Money are only logged; the balance view shows
                        // TotalMoney. A State other than 1 leaves the balance text unchanged.
                        DebugLog.log("CardMoney:" + bean.Data.CardMoney + ";FS_Money:" + bean.Data.FS_Money);
                        activity.balanceText.setText("余        额：" + bean.Data.TotalMoney);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
