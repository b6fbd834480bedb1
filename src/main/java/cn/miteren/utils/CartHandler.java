/*
 * Handles the reply to the add-to-cart request made by GivenBuyDialog. It parses the JSON result
 * and, on success, closes that dialog and opens the purchase list screen; in the other shown
 * outcomes it either does nothing or shows a network toast through the dialog's toast helper.
 */
package cn.miteren.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.activity.Activity_buy_list;
import cn.miteren.bean.CartStatusBean;

import com.google.gson.Gson;

class CartHandler extends Handler {
    final GivenBuyDialog dialog;

    CartHandler(GivenBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                DebugLog.log("返回购物车信息:" + result);
                try {
                    CartStatusBean cartStatusBean = new Gson().fromJson(result, CartStatusBean.class);
                    // Only ResultCode 0 with Status 1 counts as success, and ResultCode 0 with any
                    // other Status shows nothing. A non-zero code, malformed JSON or a null result
                    // (Gson returns null, so the field read throws) ends in the network toast.
                    if (cartStatusBean.ResultCode == 0) {
                        if (cartStatusBean.Data.Status == 1) {
                            dialog.toastUtil.showText("加入购物车成功");
                            dialog.dismissDialog();
                            dialog.activity.startActivity(new Intent(dialog.activity, Activity_buy_list.class));
                        }
                    } else {
                        dialog.toastUtil.showText("请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.toastUtil.showText("请检查网络");
                }
                break;

            default:
                break;
        }
    }

}
