// Stand-in for the LeCloud player SDK's BaseMediaDataVideoView (not the real SDK): a view that owns
// the player made by initPlayer and passes its events on. Media data events (6001 live, 6002 play
// URL, 6003 action) go through onInterceptMediaDataSuccess, the others through notifyPlayerEvent;
// both hand them to the VideoViewListener. Nothing is drawn.
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;

import java.util.List;

public abstract class BaseMediaDataVideoView extends FrameLayout {
    protected Context context;
    protected IPlayer player;
    private VideoViewListener videoViewListener;
    private boolean playingBeforePause;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        this.context = context;
        initPlayer();
        player.setVideoViewListener((event, bundle) -> {
            if (event == 6001 || event == 6002 || event == 6003) {
                onInterceptMediaDataSuccess(event, bundle);
            } else {
                notifyPlayerEvent(event, bundle);
            }
        });
    }

    /** Creates the player into the player field. */
    protected abstract void initPlayer();

    protected void notifyPlayerEvent(int eventType, Bundle bundle) {
        if (videoViewListener != null) {
            videoViewListener.onStateResult(eventType, bundle);
        }
    }

    protected void onInterceptMediaDataSuccess(int eventType, Bundle bundle) {
        if (videoViewListener != null) {
            videoViewListener.onStateResult(eventType, bundle);
        }
    }

    /** The default rate when the stream has it (or lists none), else its first rate. */
    protected String onInterceptSelectDefiniton(List<String> vtypes, String defaultVtype) {
        if (vtypes == null || vtypes.isEmpty() || vtypes.contains(defaultVtype)) {
            return defaultVtype;
        }
        return vtypes.get(0);
    }

    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    public void setDataSource(Bundle bundle) {
        player.setDataSource(bundle);
    }

    public void setDataSource(String path) {
        player.setDataSource(path);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void onStart() {
        player.start();
    }

    public void onResume() {
        if (playingBeforePause) {
            player.start();
        }
    }

    public void onPause() {
        playingBeforePause = player.isPlaying();
        player.pause();
    }

    public void onDestroy() {
        player.stop();
        player.release();
    }

    public void setCacheWatermark(int high, int low) {
        player.setCacheWatermark(high, low);
    }

    public void setCachePreSize(int size) {
        player.setCachePreSize(size);
    }

    public void setMaxDelayTime(int delay) {
        player.setMaxDelayTime(delay);
    }

    public void setCacheMaxSize(int size) {
        player.setCacheMaxSize(size);
    }
}
