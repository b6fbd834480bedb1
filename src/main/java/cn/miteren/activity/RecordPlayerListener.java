/*
 * Forwards every state event from the video view, together with its Bundle, to
 * RecordPlayActivity.dispatchMessage.
 */
package cn.miteren.activity;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

class RecordPlayerListener implements VideoViewListener {
    final RecordPlayActivity activity;
    
    RecordPlayerListener(RecordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateResult(int event, Bundle bundle) {
        activity.dispatchMessage(event, bundle);
    }
}
