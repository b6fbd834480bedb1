// Stand-in for the LeCloud player SDK's BaseMediaPlayer (not the real SDK): decodes and renders
// nothing, but keeps a player's state (data source, prepared, playing, position, duration, cache
// settings) and reports events on the main thread in a player's order: setting a data source gives
// 200 (init) then 208 (prepared), or 205 (error) when there is nothing to play; playing to the end
// gives 202 (completion). The position runs with the clock while playing. A video-on-demand source
// has a nominal length of VOD_DURATION, since no media is read; a live has none.
package com.lecloud.sdk.player.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.letvcloud.cmf.MediaPlayer;

public class BaseMediaPlayer implements IPlayer {
    public static final int PLAY_INIT = 200;
    public static final int PLAY_COMPLETION = 202;
    public static final int PLAY_ERROR = 205;
    public static final int PLAY_PREPARED = 208;
    protected static final long VOD_DURATION = 30 * 60 * 1000L;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private VideoViewListener listener;
    private Object dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean playWhenReady;
    /** Position at the last start, pause or seek. */
    private long position;
    private long startedAt;
    private int cacheWatermarkHigh;
    private int cacheWatermarkLow;
    private int cachePreSize;
    private int maxDelayTime;
    private int cacheMaxSize;

    private final Runnable completion = () -> {
        position = getDuration();
        playing = false;
        fireEvent(PLAY_COMPLETION, new Bundle());
    };

    protected MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** A live has no end; subclasses for lives say so. */
    protected boolean isLive() {
        return false;
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    protected void postEvent(final int event, final Bundle bundle) {
        handler.post(() -> fireEvent(event, bundle));
    }

    private void fireEvent(int event, Bundle bundle) {
        if (listener != null) {
            listener.onStateResult(event, bundle);
        }
    }

    /** Loads source (null: nothing to play) and reports init then prepared, or an error. */
    protected void prepare(Object source) {
        stop();
        dataSource = source;
        if (source == null) {
            postEvent(PLAY_ERROR, new Bundle());
            return;
        }
        postEvent(PLAY_INIT, new Bundle());
        handler.post(() -> {
            prepared = true;
            fireEvent(PLAY_PREPARED, new Bundle());
            if (playWhenReady) {
                start();
            }
        });
    }

    @Override
    public void setDataSource(Bundle bundle) {
        prepare(bundle);
    }

    @Override
    public void setDataSource(String path) {
        prepare(path == null || path.isEmpty() ? null : path);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                start();
            } else {
                pause();
            }
        }
    }

    @Override
    public void start() {
        if (!prepared) {
            playWhenReady = true;
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && !isLive()) {
            handler.postDelayed(completion, Math.max(0, getDuration() - position));
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        position = 0;
    }

    @Override
    public void release() {
        stop();
        dataSource = null;
    }

    @Override
    public void seekTo(long msec) {
        long duration = getDuration();
        position = Math.max(0, isLive() ? msec : Math.min(msec, duration));
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return prepared && !isLive() ? VOD_DURATION : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return isLive() ? now : Math.min(now, getDuration());
    }

    @Override
    public void setCacheWatermark(int high, int low) {
        cacheWatermarkHigh = high;
        cacheWatermarkLow = low;
    }

    @Override
    public void setCachePreSize(int size) {
        cachePreSize = size;
    }

    @Override
    public void setMaxDelayTime(int delay) {
        maxDelayTime = delay;
    }

    @Override
    public void setCacheMaxSize(int size) {
        cacheMaxSize = size;
    }
}
