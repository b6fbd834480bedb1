// Stand-in for the LeCloud player SDK's IPlayer (not the real SDK): the player a video view drives.
// setVideoViewListener is how the stand-in view hears the player's events.
package com.lecloud.sdk.player;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

public interface IPlayer {
    void setVideoViewListener(VideoViewListener listener);

    void setDataSource(Bundle bundle);

    void setDataSource(String path);

    void setPlayWhenReady(boolean playWhenReady);

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setCacheWatermark(int high, int low);

    void setCachePreSize(int size);

    void setMaxDelayTime(int delay);

    void setCacheMaxSize(int size);
}
