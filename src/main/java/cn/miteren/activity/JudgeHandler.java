/*
 * Routes messages to JudgeActivity: 1000 calls openMain and 1001 calls openGuide. Other codes do
 * nothing here, and the base Handler runs afterwards.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

class JudgeHandler extends Handler {
    final JudgeActivity activity;

    JudgeHandler(JudgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.openMain();
                break;
            case 1001:
                activity.openGuide();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
