/*
 * Receives messages for Nlpgbg_Activity but has no cases, so every message is consumed with no
 * effect.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

class NlpgbgHandler extends Handler {
    final Nlpgbg_Activity activity;

    NlpgbgHandler(Nlpgbg_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }

}
