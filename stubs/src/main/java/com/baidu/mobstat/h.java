// Stand-in for Baidu Mobile Stats' StatService under its shrunk name com.baidu.mobstat.h (not the
// real SDK): records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class h {
    /** onResume(Context) */
    public static void a(Context context) {
    }

    /** onPause(Context) */
    public static void b(Context context) {
    }

    /** setAppKey(String) */
    public static void a(String appKey) {
    }
}
