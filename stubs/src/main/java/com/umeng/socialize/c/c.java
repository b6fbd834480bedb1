// Stand-in for Umeng share's platform enum SHARE_MEDIA under its shrunk name
// com.umeng.socialize.c.c (not the real SDK).
package com.umeng.socialize.c;

public enum c {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
