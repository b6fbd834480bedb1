// Stand-in for the LeCloud skin module's UIVodVideoView (not the real SDK): the video-on-demand view,
// a BaseMediaDataVideoView whose player is a plain BaseMediaPlayer; no skin controls are drawn.
package com.lecloud.skin.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class UIVodVideoView extends BaseMediaDataVideoView {
    public UIVodVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new BaseMediaPlayer();
    }
}
