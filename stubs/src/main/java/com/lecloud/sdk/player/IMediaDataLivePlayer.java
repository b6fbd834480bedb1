// Stand-in for the LeCloud player SDK's IMediaDataLivePlayer (not the real SDK): time shift of a live.
package com.lecloud.sdk.player;

public interface IMediaDataLivePlayer extends IMediaDataPlayer {
    void seekTimeShift(long timeShiftMills);
}
