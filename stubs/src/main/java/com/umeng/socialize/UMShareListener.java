// Stand-in for Umeng share's com.umeng.socialize.UMShareListener (not the real SDK).
package com.umeng.socialize;

import com.umeng.socialize.c.c;

public interface UMShareListener {
    void onResult(c platform);

    void onError(c platform, Throwable t);

    void onCancel(c platform);
}
