/*
 * Forwards each player state event and its Bundle from the video view to the static
 * ZhangJieDetailActivity.onPlayerStateResult, passing the activity along, so all state handling
 * stays in that method.
 */
package cn.miteren.activity;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

class ZhangJieVideoStateListener implements VideoViewListener {
    private final ZhangJieDetailActivity activity;

    ZhangJieVideoStateListener(ZhangJieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateResult(int event, Bundle bundle) {

        ZhangJieDetailActivity.onPlayerStateResult(activity, event, bundle);
    }
}
