/*
 * Adds nothing to Umeng's WXCallbackActivity, so all WeChat callback handling is inherited from
 * it.
 */
package cn.miteren.ctazhuntiku.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
