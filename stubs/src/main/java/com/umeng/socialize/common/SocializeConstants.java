// Stand-in for Umeng share's com.umeng.socialize.common.SocializeConstants (not the real SDK):
// APPKEY is the app key.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;
}
