/*
 * Sets up the application process when it starts. It stores the application context, main thread
 * and a main-thread Handler in static fields, and the static getters return them. It also picks a
 * day or night theme from a stored flag and initializes the third-party SDKs. The player,
 * crash-report and speech SDKs are set up only in the main process; the other SDKs are set up in
 * every process. Separate static lists record open activities and string tags, which callers add
 * to and remove from, and exitApp or finishAllActivities finish every registered activity. The
 * process-name helpers scan ActivityManager's running processes by pid.
 */
package cn.miteren.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.ApiBase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.iflytek.cloud.SpeechUtility;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SysApplication extends MultiDexApplication {
    private static SysApplication instance;// 单例
    /**
     * Static, so every SysApplication object shares this list, including the one getInstance
     * returns.
     */
    public static List<Activity> activities = new LinkedList<>();
    public static List<String> activityTags = new LinkedList<>();
    private static final String logTag = "JPush";
    public int activityCount = 0;

    public static String processName;

    /**
     * Returns the name of the running process whose pid matches, or null when the list is null or
     * no entry matches.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, so this returns before iterating.
        if (list == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> i = list.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (i.next());
            if (info.pid == pid)
                return info.processName;
        }
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(logTag, "[ExampleApplication] onCreate");
        super.onCreate();
        super.onCreate();
        // Captured here on the main thread; the no-argument Handler binds to the current thread's
        // Looper, so getMainHandler posts to the main thread.
        appContext = getApplicationContext();
        mainThreadId = android.os.Process.myTid();
        mainThread = Thread.currentThread();
        mainHandler = new Handler();
        // The stored "theme" flag defaults to false; true selects the night theme and false the
        // day theme.
        if ((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "theme", false)) {
            setTheme(R.style.MyThemeNight);
        } else {
            setTheme(R.style.MyThemeDay);
        }

        // 判断主进程 防止后台进程多次初始化SDK
        String processName = getProcessNameByPid(this, android.os.Process.myPid());
        // Only the process named after the package runs the next block. A null process name fails
        // equals, so that block is skipped.
        if (getApplicationInfo().packageName.equals(processName)) {
            SharedPreferences sp = getSharedPreferences("host", Context.MODE_PRIVATE);
            // The "host" preference falls back to 1 when it was never written.
            int hostType = sp.getInt("host", 1);

            // Player setup errors are caught and printed, so the crash-report and speech
            // initialization after it still runs.
            try {
                LeCloudPlayerConfig.setHostType(hostType);
                // 初始化sdk
                LeCloudPlayerConfig.init(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Bugly SDK初始化
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            SpeechUtility.createUtility(appContext, "appid=YOUR_IFLYTEK_APP_ID");
        }

        if (!getApplicationInfo().packageName.equals(getCurrentProcessName(getApplicationContext()))
                && "io.rong.push".equals(getCurrentProcessName(getApplicationContext()))) {
        }

        // Unlike the block above, this call and the ones below run in every process of the app.
        TIMManager.getInstance().init(getApplicationContext());

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        ImageLoader.getInstance().init(ApiBase.imageLoaderConfiguration(this));
        ApiBase.setUpPicasso(this);

    }


    /**
     * Scans the running processes for this process's own pid and returns its name, or null when no
     * entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 全局上下文*
     */
    private static Context appContext;
    /**
     * 主线程ID*
     */
    private static int mainThreadId;
    /**
     * 主线程*
     */
    private static Thread mainThread;
    /**
     * 主线程Handler*
     */
    private static Handler mainHandler;

    /**
     * These getters return null or 0 until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 获取一个SysApplication类实例对象（单例模式）
     *
     * @return SysApplication类实例对象
     */
    public static synchronized SysApplication getInstance() {
        DebugLog.log("instance::" + instance);
        // Created lazily on the first call; synchronized, so concurrent first calls see the same
        // object.
        if (instance == null)
            instance = new SysApplication();
        return instance;
    }


    // / <summary>
    // / 向Activities队列添加Activity对象
    // / </summary>
    // / <param name="activity">添加到队列的Activity对象</param>
    public void addActivity(Activity activity) {
        // No duplicate check: adding the same activity twice lists it twice.
        activities.add(activity);
    }

    /**
     * Appends to both lists, but removeActivity and removeActivityTag each change only one list,
     * so positions in the two lists do not stay paired.
     */
    public void addActivityWithTag(Activity activity,String tag) {
        activities.add(activity);
        activityTags.add(tag);
    }

    /**
     * Counts the activities list only, not the tags and not activityCount.
     */
    public int getActivityCount() {
        return activities.size();
    }

    /**
     * 结束所有界面并退出程序
     */
    public static void exitApp() {

        // Finishes each non-null registered activity. System.exit(0) sits in finally, so the
        // process ends even if a finish call throws.
        try {
            for (Activity activity : activities) {

                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only requests a collection; the VM may ignore it.
        System.gc();
    }

    /**
     * 结束所有界面
     */
    public void finishAllActivities() {

        // Finishes the activities but leaves them in the list.
        for (Activity activity : activities) {
            Log.e("wen", "close:" + activity.getLocalClassName());
            if (activity != null) {
                activity.finish();
            }
        }

    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {

        // Removes the first entry equal to the argument. The break is needed because iterating on
        // after removing through the list itself would throw ConcurrentModificationException.
        for (Activity item : activities) {
            Log.e("wen", "close:" + activity.getLocalClassName());
            if (item.equals(activity)) {
                activities.remove(item);
                break;
            }
        }

    }

    public void removeActivityTag(String tag) {
        // Removes only the first matching tag, so after a duplicate add containsActivityTag still
        // returns true.
        activityTags.remove(tag);
        DebugLog.log("移出" + tag);
    }

    public boolean containsActivityTag(String tag) {
        return activityTags.contains(tag);
    }

    /**
     * 判断程序是否在前台运行
     *
     * @return true 程序正在前台运行 false：程序不在前台运行
     */
    public static boolean isAppInForeground() {
        //获取Activity管理
        ActivityManager am = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);

        // True as soon as a foreground-importance process has the app's main process name. It
        // needs appContext, which onCreate sets.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        boolean flag = false;
        for (ActivityManager.RunningAppProcessInfo rapi : runningAppProcesses) {
            if (rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (rapi.processName.equals(appContext.getApplicationInfo().processName)) {
                    DebugLog.log("MainActivity isRunningForeGround");
                    flag = true;
                    return flag;
                }
            }
        }
        DebugLog.log("MainActivity isRunningBackGround");
        return flag;
    }
}
