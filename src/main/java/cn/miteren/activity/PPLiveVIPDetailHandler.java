/*
 * Updates the VIP product detail screen on the UI thread for three messages: the course list
 * reply, the add-to-cart reply, and 0x3BB, which PPLiveVIPDetailHtmlRunnable sends after it has
 * stored the spanned introduction on the activity. Replies are JSON strings in message.obj parsed
 * with Gson.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

class PPLiveVIPDetailHandler extends Handler {

    final PPLiveVIPDetailActivity activity;

    PPLiveVIPDetailHandler(PPLiveVIPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 0x01:
                AppUtils.dismissDialog(activity.loadingDialog);
                String obj = (String) message.obj;
                DebugLog.log("PPLiveVIPDEtailActivity obj:" + obj);
                try {

                    PPLiveHomePageInfo info = new Gson().fromJson(obj, PPLiveHomePageInfo.class);
                    // A non-empty Data list replaces the adapter's rows; an empty or missing one
                    // clears them and shows a no-data toast.
                    if (info.Data != null && info.Data.size() > 0) {
                        activity.adapter.setDataList(info.Data);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        activity.adapter.setDataList(new ArrayList<>());
                        activity.adapter.notifyDataSetChanged();
                        activity.toastHelper.show("暂无数据");
                    }

                    // The detail layout is made visible after any parsed reply, even an empty one,
                    // but not when parsing throws.
                    activity.detailLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.toastHelper.show("暂无数据");
                }


                break;
            case 0x02://添加购物车返回

                AppUtils.dismissDialog(activity.loadingDialog);

                String mess = (String) message.obj;
                try {
                    // The cart bean's content does not change what happens: any reply that parses
                    // opens the cart list, started for result with request code 100.
                    CartMessBean cartMessBean = new Gson().fromJson(mess, CartMessBean.class);

                    Intent cartIntent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                    activity.startActivityForResult(cartIntent, 100);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The raw reply is logged whether or not it parsed.
                DebugLog.log("PPLiveVIPDEtailActivity mess:" + mess);
                break;
            case 0x3BB:
                // This runs only after PPLiveVIPDetailHtmlRunnable has assigned spannedText and
                // then sent 0x3BB, so the text is complete when it is set.
                activity.introView.setText(activity.spannedText);
                break;
            default:
                break;
        }
    }
}
