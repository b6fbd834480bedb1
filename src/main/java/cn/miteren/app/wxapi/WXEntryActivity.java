/*
 * Declares an empty activity that takes all its behaviour from WXCallbackActivity.
 */
package cn.miteren.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
