// Stand-in for Umeng share's SocializeConstants under its shrunk name com.umeng.socialize.common.j
// (not the real SDK): u is the app key.
package com.umeng.socialize.common;

public class j {
    public static String u;
}
