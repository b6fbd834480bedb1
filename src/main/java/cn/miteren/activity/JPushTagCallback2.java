/*
 * Receives JPush's answer to a tag request and logs only the result code, without the tag values
 * passed in.
 */
package cn.miteren.activity;

import cn.jpush.android.api.TagAliasCallback;
import cn.miteren.utils.DebugLog;

import java.util.Set;

class JPushTagCallback2 implements TagAliasCallback {
	final LoginMessageHandler handler;

	JPushTagCallback2(LoginMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void gotResult(int resultCode, String tags,
			Set<String> set) {
		DebugLog.log("MainActivity resultCode:" + resultCode);
	}
}
