/*
 * Drives StartTestActivity's exam clock. Each tick stores the remaining milliseconds on the
 * activity and shows them formatted. On finish the display reads zero, and the paper or the
 * exercise is submitted according to testType.
 */
package cn.miteren.activity;

import android.os.CountDownTimer;

class TestCountDownTimer extends CountDownTimer {
    final StartTestActivity activity;

    TestCountDownTimer(StartTestActivity startTestActivity, long l, long l1) {
        super(l, l1);
        this.activity = startTestActivity;
    }

    @Override
    public void onFinish() {
        activity.countDownTimer.cancel();
        activity.testTimeView.setText(activity.formatDuration(0L));
        // Only the exact testType "startTest" submits as a test paper; any other value submits as
        // an exercise.
        if (activity.testType.equals("startTest")) {
            activity.submitTestPaper();
        } else {
            activity.submitExercise();
        }
    }

    @Override
    public void onTick(long l) {
        activity.remainingMillis = l;
        activity.testTimeView.setText(activity.formatDuration(l));
    }
}
