// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (not the real SDK): a synthesizer
// with no audio device; parameters are accepted. startSpeaking calls the listener's begin, buffer
// and speak progress callbacks and completes on the main thread's next turn; a pause before then
// holds completion back until resume; destroy drops the listener.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (speaking && !paused) {
                speaking = false;
                listener.onCompleted(null);
            }
        }
    };
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;

    /**
     * The init listener is never called here, unlike iFlytek MSC, which reports the init result
     * code to it.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        int length = text == null ? 0 : text.length();
        this.listener = listener;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        listener.onBufferProgress(100, 0, length, null);
        listener.onSpeakProgress(100, 0, length);
        handler.post(completion);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.post(completion);
        }
    }

    public boolean destroy() {
        handler.removeCallbacks(completion);
        speaking = false;
        paused = false;
        listener = null;
        return true;
    }
}
