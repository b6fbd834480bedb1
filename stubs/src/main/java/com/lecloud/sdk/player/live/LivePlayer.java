// Stand-in for the LeCloud player SDK's LivePlayer (not the real SDK): a BaseMediaPlayer for a live
// stream, which has no duration and no end; it keeps the chosen rate and time shift.
package com.lecloud.sdk.player.live;

import android.content.Context;

import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;

public class LivePlayer extends BaseMediaPlayer implements IMediaDataLivePlayer {
    protected final Context context;
    private String rate;
    private long timeShift;

    public LivePlayer(Context context) {
        this.context = context;
    }

    @Override
    protected boolean isLive() {
        return true;
    }

    @Override
    public void setDataSourceByRate(String rate) {
        this.rate = rate;
        prepare(rate);
    }

    @Override
    public void seekTimeShift(long timeShiftMills) {
        timeShift = timeShiftMills;
    }
}
