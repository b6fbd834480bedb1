/*
 * Takes the string carried by any message for My_Message, logs it, and passes it to the activity's
 * parseMessages. The what code is ignored and overwritten with 1.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

class MessageHandler extends Handler {

    final My_Message activity;

    MessageHandler(My_Message activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.what = 1;
        String str = (String) msg.obj;
        DebugLog.log("测试数据A:" + str);
        activity.parseMessages(str);
    }
}
