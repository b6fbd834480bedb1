// Stand-in for Umeng share's com.umeng.socialize.UMAuthListener (not the real SDK).
package com.umeng.socialize;

import com.umeng.socialize.c.c;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(c platform, int action, Map<String, String> data);

    void onError(c platform, int action, Throwable t);

    void onCancel(c platform, int action);
}
