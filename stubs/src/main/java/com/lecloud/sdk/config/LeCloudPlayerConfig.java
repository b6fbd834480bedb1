// Stand-in for the LeCloud player SDK's LeCloudPlayerConfig (not the real SDK): keeps the host type
// and application context the app sets up; the stand-in players need nothing else.
package com.lecloud.sdk.config;

import android.content.Context;

public class LeCloudPlayerConfig {
    private static int hostType;
    private static Context context;

    public static void setHostType(int type) {
        hostType = type;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void destory() {
        context = null;
    }
}
