/*
 * Receives the outcome of a JPush alias request and only writes the alias and the numeric result
 * code to the debug log, with no other reaction.
 */
package cn.miteren.activity;

import cn.jpush.android.api.TagAliasCallback;
import cn.miteren.utils.DebugLog;

import java.util.Set;

 class JPushAliasCallback implements TagAliasCallback {

    JPushAliasCallback(RegConfirmHandler regConfirmHandler) {
        this.handler = regConfirmHandler;
    }

    final RegConfirmHandler handler;

    @Override
    public void gotResult(int i, String alisa, Set<String> set) {
        DebugLog.log("MainActivity resultCode:设置别名：" + alisa + ";;;resultCode=" + i);
    }
}
