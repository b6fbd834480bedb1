/*
 * Mirrors iFlytek speech playback in SelfReadContentActivity's play button. Start and resume show
 * the reading icon, while pause and completion show the start icon. The activity's playing flag is
 * set on start and cleared on completion. Buffer and progress callbacks do nothing, and onEvent
 * only logs.
 */
package cn.miteren.activity;

import android.os.Bundle;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.DebugLog;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class SelfReadSpeechListener
        implements SynthesizerListener {
    final SelfReadContentActivity activity;

    SelfReadSpeechListener(SelfReadContentActivity selfReadContentActivity) {
        this.activity = selfReadContentActivity;
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        DebugLog.log("SelfReadContentActivity播放结束");
        this.activity.playButton.setImageResource(R.mipmap.read_start);
        this.activity.playing = false;
    }

    @Override
    public void onBufferProgress(int percent, int begin, int end, String s) {
    }

    @Override
    public void onSpeakBegin() {
        DebugLog.log("SelfReadContentActivity播放开始");
        this.activity.playButton.setImageResource(R.mipmap.self_read_reading);
        this.activity.playing = true;
    }

    @Override
    public void onSpeakPaused() {
        DebugLog.log("SelfReadContentActivity播放暂停");
        this.activity.playButton.setImageResource(R.mipmap.read_start);
    }

    @Override
    public void onSpeakProgress(int percent, int begin, int end) {
    }

    @Override
    public void onSpeakResumed() {
        this.activity.playButton.setImageResource(R.mipmap.self_read_reading);
    }

    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        DebugLog.log((new StringBuilder())
                .append("SelfReadContentActivity播放onEvent：arg0：")
                .append(arg0)
                .append(";arg1:").append(arg1)
                .append(";arg2:").append(arg2)
                .append(";arg3:").toString());
    }
}
