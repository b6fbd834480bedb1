/*
 * Handles replies for the section reading screen of SelfReadContentActivity: what 1 delivers a
 * section's content, 20 the outcome of a share, and 2 the outcome of a cart add. Each branch
 * parses msg.obj as JSON with Gson and calls back into the activity; exceptions are caught and
 * printed.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.SelfSectionBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.UnlockDialog;

import com.google.gson.Gson;

class ReadContentHandler extends Handler {
    final SelfReadContentActivity activity;

    ReadContentHandler(SelfReadContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {//知识点详情

                // The progress dialog closes first, so it is gone even when parsing fails.
                AppUtils.dismissDialog(activity.progressHelper);
                String objString = (String) msg.obj;
                DebugLog.log("知识点详情SelfExamSectionDEtailActivity:" + objString);
                try {
                    Gson gson = new Gson();
                    SelfSectionBean sectionBean = gson.fromJson(objString, SelfSectionBean.class);
                    // A failed lookup keeps the previous sectionData and shows the server's
                    // Message instead.
                    if (sectionBean.ResultCode == 0) {
                        //刷新数据
                        activity.sectionData = sectionBean.Data;
                        activity.showContent();
                    } else {
                        activity.toastHelper.showToast(sectionBean.Message + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 20: {//分享结果
                // The share branch touches no dialog and shows nothing when the share fails.
                String objString = (String) msg.obj;
                DebugLog.log("分享结果：" + objString);

                try {
                    Gson gson = new Gson();
                    AppointmentInfo info = gson.fromJson(objString, AppointmentInfo.class);
                    if (info.ResultCode == 0) {

                        // A successful share loads the section detail for the value left in the
                        // shared static UnlockDialog.shareContent, then clears that field so a
                        // later share reply does not reload the same section.
                        activity.loadSectionDetail(UnlockDialog.shareContent);
                        UnlockDialog.shareContent = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 2: {//加入购物车

                AppUtils.dismissDialog(activity.progressHelper);
                String objString = (String) msg.obj;
                DebugLog.log("返回购物车信息:" + objString);

                try {
                    Gson gson = new Gson();
                    CartStatusBean cartBean = gson.fromJson(objString, CartStatusBean.class);
                    // On success the cart list screen opens directly; on failure the server's
                    // Message is shown.
                    if (cartBean.ResultCode == 0) {
                        Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                        activity.startActivity(intent);

                    } else {
                        activity.toastHelper.showToast(cartBean.Message + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            break;
        }
    }
}
