// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (not the real SDK):
// reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * Does nothing, unlike Bugly, which starts crash capture.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
