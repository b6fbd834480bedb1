/*
 * Logs each video view event code, then hands the activity, the code and its bundle to
 * LivingActivity.access$6800, which handles player events.
 */
package cn.miteren.activity;

import android.os.Bundle;

import cn.miteren.utils.DebugLog;

import com.lecloud.sdk.videoview.VideoViewListener;

class LivingVideoListener implements VideoViewListener {

    final LivingActivity activity;

    LivingVideoListener(LivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateResult(int event, Bundle bundle) {
        DebugLog.log("收到VideoViewListener event：" + event);
        LivingActivity.access$6800(activity, event, bundle);
    }
}
