/*
 * Buffering callback for MediaPlayerActivity's player; it keeps a reference to the activity but
 * ignores the buffering percentage.
 */
package cn.miteren.activity;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final MediaPlayerActivity activity;

    BufferingUpdateListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
}
