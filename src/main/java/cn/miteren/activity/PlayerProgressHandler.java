/*
 * On each message, refreshes MediaPlayerActivity's time label and seek bar from the player's
 * position while it is playing. It clears keepUpdating once the player reference has become null.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

class PlayerProgressHandler extends Handler {

    private final MediaPlayerActivity activity;

    PlayerProgressHandler(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.mediaPlayer == null) {
            // 如果停止刷新
            activity.keepUpdating = false;
        } else if (activity.mediaPlayer.isPlaying()) {
            activity.keepUpdating = true;
            int videoProgress = activity.mediaPlayer.getCurrentPosition();
            int videoDuration = activity.mediaPlayer.getDuration();
            int seekMax = activity.seekBar.getMax();
            activity.currentTimeView.setText(activity.formatTime(videoProgress));
            // The position is scaled to the bar's range: 30000 ms of a 120000 ms video with a max
            // of 100 gives 30000 * 100 / 120000 = 25. Multiplying before dividing keeps the
            // integer result from collapsing to 0.
            activity.seekBar.setProgress(videoProgress * seekMax
                    / videoDuration);
        }
    }
}
