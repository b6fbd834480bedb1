/*
 * BaseMediaPlayer subclass that exposes its inner MediaPlayer through getLetvPlayer; seekTo only
 * forwards to the base class.
 */
package cn.miteren.utils;

import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.letvcloud.cmf.MediaPlayer;

/**
 * 功能：对外暴露 BaseMediaPlayer 内部的 MediaPlayer
 */

public class LetvPlayerWrapper extends BaseMediaPlayer {

    public MediaPlayer getLetvPlayer() {
        return getMediaPlayer();
    }

    @Override
    public void seekTo(long position
    ) {
        super.seekTo(position);
    }

}
