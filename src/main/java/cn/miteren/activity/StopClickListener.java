package cn.miteren.activity;

import android.view.View;

/**
 * Stops and releases the player only while it is playing; otherwise the reference is dropped
 * without a release.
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
            activity.mediaPlayer.release();
        }
        activity.mediaPlayer = null;
        activity.finish();
    }
}
