/*
 * Handles replies for the course catalogue screen of SelfContentActivity: what 1 carries the
 * product list, 2 a cart add followed by opening the cart list, and 20 a share outcome. Message 16
 * has no payload; it starts a cart add for the activity's current productsId, with 1 as the second
 * argument.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.SelfContentSingleBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class SelfContentHandler extends Handler {
    final SelfContentActivity activity;

    SelfContentHandler(SelfContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {//课程列表

                // The dialog closes first, so it is gone even when parsing fails.
                AppUtils.dismissDialog(activity.loadingDialog);
                String objString = (String) msg.obj;
                DebugLog.log("课程目录SelfContentActivity:" + objString);

                try {
                    Gson gson = new Gson();
                    SelfContentSingleBean contentBean = gson.fromJson(objString, SelfContentSingleBean.class);
                    // Only ResultCode 0 hands Data to showProducts; any other code shows the
                    // server's Message.
                    if (contentBean.ResultCode == 0) {
                        //刷新数据
                        activity.showProducts(contentBean.Data);
                    } else {
                        activity.progressHelper.showToast(contentBean.Message + "");
                    }
                } catch (Exception e) {
                    // A parse failure here shows a network-trouble toast, unlike the other
                    // branches.
                    e.printStackTrace();
                    activity.progressHelper.showToast("啊哦，网络开小差了哦");

                }
            }
            break;
            case 2: {//添加到购物车并跳转
                AppUtils.dismissDialog(activity.loadingDialog);
                String objString = (String) msg.obj;
                DebugLog.log("返回购物车信息:" + objString);
                try {
                    Gson gson = new Gson();
                    CartStatusBean cartBean = gson.fromJson(objString, CartStatusBean.class);
                    // Only a successful cart reply opens the cart list; a failed one shows
                    // nothing.
                    if (cartBean.ResultCode == 0) {
                        Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                        activity.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 20: {//分享结果
                String objString = (String) msg.obj;
                DebugLog.log("分享结果：" + objString);

                try {
                    Gson gson = new Gson();
                    AppointmentInfo info = gson.fromJson(objString, AppointmentInfo.class);
                    // A successful share reloads the product list.
                    if (info.ResultCode == 0) {

                        activity.loadProducts();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 16:
                // msg.obj is not read; productsId is taken from the activity when the message is
                // handled.
                activity.addToCart(activity.productsId, 1);
                break;
        }

    }
}
