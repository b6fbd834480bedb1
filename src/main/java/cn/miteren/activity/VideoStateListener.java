/*
 * Forwards every player state event and its Bundle from the video view to
 * OnlineVideoPlayActivity.handlePlayerMessage, unchanged.
 */
package cn.miteren.activity;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

class VideoStateListener implements VideoViewListener{
    final OnlineVideoPlayActivity activity;
    VideoStateListener(OnlineVideoPlayActivity activity){
        this.activity = activity;
    }
    @Override
    public void onStateResult(int event, Bundle bundle) {
        activity.handlePlayerMessage(event,bundle);
    }
}
