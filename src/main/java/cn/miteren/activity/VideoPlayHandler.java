/*
 * Handles OnlineVideoPlayActivity messages. Only code 3 is acted on: its string is logged as the
 * server's playTime reply.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

class VideoPlayHandler extends Handler {
    final OnlineVideoPlayActivity activity;
    VideoPlayHandler(OnlineVideoPlayActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
    switch (msg.what)
    {
        case 3:

            String res = (String) msg.obj;
            DebugLog.log("服务器返回:playTime:" + res);
            break;
    }
    }
}
