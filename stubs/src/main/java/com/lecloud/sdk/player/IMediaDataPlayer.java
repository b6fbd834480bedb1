// Stand-in for the LeCloud player SDK's IMediaDataPlayer (not the real SDK): plays a stream at a rate.
package com.lecloud.sdk.player;

public interface IMediaDataPlayer extends IPlayer {
    void setDataSourceByRate(String rate);
}
