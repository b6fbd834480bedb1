package cn.miteren.utils;

import android.content.Context;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.skin.videoview.vod.UIVodVideoView;

/**
 * 功能：对外暴露 UIVodVideoView 的 player
 */
public class VodPlayerView extends UIVodVideoView {

    /**
     * Subclass of the SDK's video view that exposes its protected player.
     */
    public VodPlayerView(Context context) {
        super(context);
    }

    public IPlayer getPlayer() {
        return player;
    }

}
