package cn.miteren.utils;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.JiFenShareBean;

import com.google.gson.Gson;

/**
 * Takes the share-points reply (what 8) sent after a share from the title menu and shows the
 * server's message.
 */
class ShareScoreHandler extends Handler {
    final TitlePopupWindow popup;

    ShareScoreHandler(TitlePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                String shareScore = (String) msg.obj;
                DebugLog.log("分享成功：" + shareScore);
                try {
                    JiFenShareBean shareBean = new Gson().fromJson(shareScore, JiFenShareBean.class);
                    if (shareBean.ResultCode == 0) {
                        popup.helper.showToast("" + shareBean.Message);
                    } else {
                        DebugLog.log("分享积分返回：" + shareBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
