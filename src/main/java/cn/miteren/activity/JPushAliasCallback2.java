/*
 * Receives JPush's answer to an alias request and only logs the alias and result code, leaving the
 * login flow unchanged.
 */
package cn.miteren.activity;

import cn.jpush.android.api.TagAliasCallback;
import cn.miteren.utils.DebugLog;

import java.util.Set;

class JPushAliasCallback2 implements TagAliasCallback {
	final LoginMessageHandler handler;

	JPushAliasCallback2(LoginMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void gotResult(int resultCode, String alias,
			Set<String> tags) {
		DebugLog.log("MainActivity resultCode:设置别名：" + alias + ";;;resultCode="
				+ resultCode);
	}
}
