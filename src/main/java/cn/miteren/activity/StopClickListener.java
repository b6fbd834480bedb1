package cn.miteren.activity;

import android.view.View;

/**
 * Stops the player if it is playing, then releases it and drops the reference.
 */
class StopClickListener implements View.OnClickListener {
    private final MediaPlayerActivity activity;

    StopClickListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
        }
        activity.mediaPlayer.release();
        activity.mediaPlayer = null;
        activity.finish();
    }
}
