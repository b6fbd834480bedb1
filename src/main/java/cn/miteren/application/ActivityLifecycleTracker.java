package cn.miteren.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.miteren.utils.DebugLog;

/**
 * Keeps SysApplication's bookkeeping: every created activity is in SysApplication.activities until
 * it is destroyed (created once here; screens calling addActivity as well may add a second copy), and
 * activityCount is the number of started, not yet stopped activities (0 = app in background).
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final SysApplication application;

    ActivityLifecycleTracker(SysApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check stops this callback from adding the same activity twice. A screen's
        // own addActivity call can still add a second copy.
        if (!SysApplication.activities.contains(activity)) {
            SysApplication.activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts starts rather than resumes, so a visible but paused activity still keeps the app
        // out of the background.
        application.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Never drops below 0, even if a stop arrives without a counted start.
        if (application.activityCount > 0) {
            application.activityCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A screen that also calls addActivity is listed twice; drop every copy.
        while (SysApplication.activities.remove(activity)) {
            // Logged once for each copy removed. The loop ends when remove finds no copy left.
            DebugLog.log("移除" + activity.getLocalClassName());
        }
    }
}
