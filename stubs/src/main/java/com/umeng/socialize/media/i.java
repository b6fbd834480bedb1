// Stand-in for Umeng share's UMImage under its shrunk name com.umeng.socialize.media.i (not the
// real SDK): the image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class i {
    public i(Context context, int resId) {
    }
}
