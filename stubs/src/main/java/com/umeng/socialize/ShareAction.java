// Stand-in for Umeng share's com.umeng.socialize.ShareAction (not the real SDK). open() shows no
// panel: it shares to the first platform of the display list and calls each listener's onResult
// for it, as the share host does once the user has shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN};
    private UMShareListener[] listeners = {};

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        if (list.length > 0) {
            platforms = list;
        }
        return this;
    }

    /**
     * Ignored here, as are title, URL and media; Umeng shares them.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners = list;
        return this;
    }

    public void open() {
        for (UMShareListener listener : listeners) {
            if (listener != null) {
                listener.onResult(platforms[0]);
            }
        }
    }
}
