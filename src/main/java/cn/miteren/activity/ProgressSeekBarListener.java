/*
 * Maps MediaPlayerActivity's seek bar onto the video timeline. Dragging updates the time label,
 * and releasing the bar seeks the player to the matching position.
 */
package cn.miteren.activity;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final MediaPlayerActivity activity;

    ProgressSeekBarListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This reverses the progress scaling: progress 25 of a max of 100 on a 120000 ms video
        // gives 25 * 120000 / 100 = 30000 ms to seek to.
        int tempPosition = activity.seekBar.getProgress()
                * activity.mediaPlayer.getDuration()
                / activity.seekBar.getMax();
        activity.mediaPlayer.seekTo(tempPosition);
        activity.currentTimeView
                .setText(activity.formatTime(tempPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only the label changes while dragging, and the seek waits until the finger lifts. This
        // callback also runs for progress set by PlayerProgressHandler, with fromUser false.
        int tempPosition = activity.seekBar.getProgress()
                * activity.mediaPlayer.getDuration()
                / activity.seekBar.getMax();
        activity.currentTimeView
                .setText(activity.formatTime(tempPosition));
    }
}
