/*
 * Links the video seek bar to the player. While the bar moves, the time label shows the position
 * the thumb maps to, and when the drag ends the player seeks there. Both callbacks scale bar
 * progress to the player's duration in the same way.
 */
package cn.miteren.activity;

import android.widget.SeekBar;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class ZhangJieSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ZhangJieDetailActivity activity;

    ZhangJieSeekBarListener(ZhangJieDetailActivity activity) {
        this.activity = activity;
    }

    //SeekBar.OnSeekBarChangeListener
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Example: progress 25 of max 100 with a duration of 200000 gives 25 * 200000 / 100 =
        // 50000. fromUser is not checked, so the label also follows progress changes made from
        // code.
        int value = (int) (activity.seekBar.getProgress() * activity.videoView.getPlayer().getDuration() / activity.seekBar.getMax());

        DebugLog.log("onProgressChanged value:" + value);

        activity.curTimeText.setText(AppUtils.formatDuration((long) value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only on release, so dragging the thumb updates the label without moving
        // playback at each step.
        int value = (int) (activity.seekBar.getProgress() * activity.videoView.getPlayer().getDuration() / activity.seekBar.getMax());

        activity.videoView.getPlayer().seekTo(value);

        DebugLog.log("onStopTrackingTouch value:" + value);

        activity.curTimeText.setText(AppUtils.formatDuration((long) value));
    }
}
