// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (not the real SDK). doOauthVerify
// answers the listener's onComplete at once, as the platform would after the user agreed, with an
// account map made from the platform asked for (uid, openid, unionid, access_token, name); the app
// then goes on to its own server's third-party login. onActivityResult does nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> data = new HashMap<>();
        data.put("uid", name + "-uid");
        data.put("openid", name + "-openid");
        data.put("unionid", name + "-unionid");
        data.put("access_token", name + "-access-token");
        data.put("name", name + "-user");
        listener.onComplete(platform, ACTION_AUTHORIZE, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true here; Umeng checks whether the platform's app is installed.
        return true;
    }
}
