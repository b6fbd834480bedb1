/*
 * Shows a handout and its mark state. Message 1 parses a HandouBean. On ResultCode 0 it renders
 * JiangYiHtml in the WebView, or shows isTv when the HTML is empty, and greys graspButton when
 * IsGrasp is true. Message 2 greys graspButton without reading the reply. The dialog is closed
 * before either step.
 */
package cn.miteren.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.HandouBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class HandOutHandler extends Handler {

    final HandOutActivity activity;

    HandOutHandler(HandOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                String data = (String) msg.obj;
                try {
                    HandouBean bean = new Gson().fromJson(data, HandouBean.class);
                    // A non-zero code leaves the view untouched.
                    if (bean.ResultCode == 0) {

                        DebugLog.log("bean.Data.JiangYiHtml:"+bean.Data.JiangYiHtml);
                        // Empty or null HTML shows the placeholder and never loads the WebView.
                        if (TextUtils.isEmpty(bean.Data.JiangYiHtml)) {
                            activity.isTv.setVisibility(View.VISIBLE);
                        } else {
                            activity.isTv.setVisibility(View.GONE);
                            // The progress bar is shown before loading, and HandOutWebChromeClient
                            // hides it when progress reaches 100.
                            activity.progressBar.setVisibility(View.VISIBLE);
                            // The client gets this handler to reach the activity's progress bar.
                            activity.webView.setWebChromeClient(new HandOutWebChromeClient(this));
                            activity.webView.loadDataWithBaseURL(null, bean.Data.JiangYiHtml, "text/html", "UTF-8", null);
                            //设置支持放大
                            activity.webView.getSettings().setBuiltInZoomControls(true);
                        }
                        // Only greys the button. A false value never restores its colour.
                        if (bean.Data.IsGrasp) {
                            activity.graspButton.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                } catch (Exception e) {
                    // Errors are only logged, and the dialog is already closed.
                    e.printStackTrace();
                }
                break;
            case 2:
                AppUtils.dismissDialog(activity.loadingDialog);
                try {
                    // Runs for any message 2 reply, whatever its content.
                    activity.graspButton.setTextColor(Color.parseColor("#999999"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
