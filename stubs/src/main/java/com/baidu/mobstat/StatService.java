// Stand-in for Baidu Mobile Stats' com.baidu.mobstat.StatService (not the real SDK): records
// nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAppKey(String appKey) {
    }
}
