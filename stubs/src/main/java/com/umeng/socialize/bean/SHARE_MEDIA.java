// Stand-in for Umeng share's platform enum com.umeng.socialize.bean.SHARE_MEDIA (not the real SDK).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
