// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity (not the real SDK):
// the base of the app's wxapi.WXEntryActivity classes; it receives nothing from WeChat.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
