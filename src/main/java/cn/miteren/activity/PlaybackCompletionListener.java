/*
 * When playback ends, clears keepUpdating so the progress refresh stops, then closes
 * MediaPlayerActivity.
 */
package cn.miteren.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPlayerActivity activity;

    PlaybackCompletionListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.keepUpdating = false;
        //视频播放结束工作完成
        activity.finish();
    }
}
