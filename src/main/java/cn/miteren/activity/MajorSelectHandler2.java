/*
 * On any message, whatever its what value, it cancels both the hideTask and showTask runnables
 * pending on the activity's taskHandler.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

class MajorSelectHandler2 extends Handler {
    final ActivityMajorSelect activity;

    MajorSelectHandler2(ActivityMajorSelect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.taskHandler.removeCallbacks(this.activity.hideTask);
        this.activity.taskHandler.removeCallbacks(this.activity.showTask);
    }
}
