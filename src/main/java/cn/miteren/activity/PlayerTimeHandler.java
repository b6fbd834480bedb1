package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.miteren.utils.DebugLog;

/**
 * Logs the time string from message 1; message 2 tells the user the video could not be loaded.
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
            case 2:
                activity.isLoading = false;
                Toast.makeText(activity, "视频加载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
