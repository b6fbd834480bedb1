/*
 * Logcat wrapper that writes info messages under the AppDebug tag only when isDebug is true.
 */
package cn.miteren.utils;

import android.util.Log;

/**
 * 调试日志，仅在 isDebug 为 true 时输出
 */
public class DebugLog {
    private static boolean isDebug = false;

    public static void log(String msg) {
        if (isDebug) {
            Log.i("AppDebug", msg);
        }
    }
}
