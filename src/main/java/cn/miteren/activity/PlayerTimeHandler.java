package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.utils.DebugLog;

/**
 * Only logs the time string from message 1.
 */
class PlayerTimeHandler extends Handler{

    private final MediaPlayerActivity activity;

    PlayerTimeHandler(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                DebugLog.log("视频播放:time:" + (String) msg.obj);
                break;
        }
    }
}
