/*
 * Toggles MediaPlayerActivity's player between playing and paused and swaps the button icon to
 * match. It also starts the background progress task when playback resumes and that task is not
 * running.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.cpazhuntiku.R;

class PlayPauseClickListener implements View.OnClickListener {

    private final MediaPlayerActivity activity;

    PlayPauseClickListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 开始或暂停
        if (activity.mediaPlayer.isPlaying()) {

            activity.startButton
                    .setImageResource(R.mipmap.start_video_df);
            activity.mediaPlayer.pause();
            // The position at the moment of pausing is recorded in seekPosition on the activity.
            activity.seekPosition = activity.mediaPlayer
                    .getCurrentPosition();
        } else {
            // keepUpdating prevents a second progress thread. It is set before the thread starts,
            // and it is cleared on completion or when PlayerProgressHandler finds no player.
            if (!activity.keepUpdating) {
                // 启动后台刷新进程
                activity.keepUpdating = true;
                new Thread(activity.progressTask).start();
            }
            activity.mediaPlayer.start();
            activity.startButton
                    .setImageResource(R.mipmap.pause_video_df);
        }
    }
}
