/*
 * Leaves the splash screen when run: starts JudgeActivity, then finishes SplahActivity so that
 * back does not return to the splash.
 */
package cn.miteren.activity;

import android.content.Intent;

class SplashJumpRunnable implements Runnable {
    final SplahActivity activity;

    SplashJumpRunnable(SplahActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, JudgeActivity.class));
        activity.finish();
    }
}
