/*
 * Logs the string carried by each message it receives for My_Message, after overwriting the
 * message's what with 1. Nothing else reacts.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

class MessageDebugHandler extends Handler {
    final My_Message activity;

    MessageDebugHandler(My_Message activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.what = 1;
        String str = (String) msg.obj;
        DebugLog.log("测试数据A:" + str);
    }
}
