/*
 * Prepared callback for MediaPlayerActivity's player; it holds the activity but does nothing when
 * the media is ready.
 */
package cn.miteren.activity;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    final MediaPlayerActivity activity;

    PlaybackPreparedListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }
}
