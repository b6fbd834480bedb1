/*
 * Handles every message for My_Message by setting its what to 1 and logging the string it carries,
 * with no other effect.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

class MessageLogHandler extends Handler {
    final My_Message activity;

    MessageLogHandler(My_Message activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.what = 1;
        String str = (String) msg.obj;
        DebugLog.log("测试数据A:" + str);
    }
}
