// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not the real SDK). The code also
// names this enum com.umeng.socialize.c.c; Java has no type alias, so these constants are the
// c.c values themselves.
package com.umeng.socialize.bean;

import com.umeng.socialize.c.c;

public final class SHARE_MEDIA {
    public static final c WEIXIN = c.WEIXIN;
    public static final c QQ = c.QQ;

    private SHARE_MEDIA() {
    }
}
