// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (not the real SDK): nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static final SpeechUtility INSTANCE = new SpeechUtility();

    public static SpeechUtility createUtility(Context context, String params) {
        return INSTANCE;
    }
}
