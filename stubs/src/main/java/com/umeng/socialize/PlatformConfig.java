// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (not the real SDK): keys are
// accepted and not used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
