/*
 * Handles the server reply to a comment submitted from MySelfEstimateActivity. Message 1 carries
 * the reply JSON, which is parsed with Gson into CartMessBean after the loading dialog is
 * dismissed.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartMessBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class CommentResultHandler extends Handler {
    final MySelfEstimateActivity activity;

    CommentResultHandler(MySelfEstimateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            case 1: {
                AppUtils.dismissDialog(activity.loadingHelper);
                String res = (String) message.obj;
                DebugLog.log("插入评论数据返回的信息：" + res);
                try {
                    Gson gson = new Gson();
                    CartMessBean bean = gson.fromJson(res, CartMessBean.class);
                    if (bean.ResultCode == 0) {
                        // Result code 1 is handed back to the calling screen before this screen
                        // closes. A nonzero ResultCode only shows the server's message and keeps
                        // the screen open.
                        activity.setResult(1);
                        activity.finish();
                    } else {
                        activity.utilsHelper.showMessage("" + bean.Message);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so the screen stays open with no feedback.
                    e.printStackTrace();
                }
                break;
            }

        }
    }
}
