/*
 * Forwards every player state event and its bundle unchanged to the video fragment's
 * onPlayerEvent, which decides what each event code means.
 */
package cn.miteren.fragment;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * 播放器状态回调
 */
class VideoStateListener implements VideoViewListener {
    final VideoAnaynisFragment video;
    VideoStateListener(VideoAnaynisFragment videoAnaynisFragment) {
        this.video = videoAnaynisFragment;
    }
    @Override
    public void onStateResult(int event, Bundle bundle) {
        video.onPlayerEvent(event, bundle);
    }
}
