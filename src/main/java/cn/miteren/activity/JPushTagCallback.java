/*
 * Receives the outcome of a JPush tag request and only writes its numeric result code to the debug
 * log; the tag string and set are ignored.
 */
package cn.miteren.activity;

import cn.jpush.android.api.TagAliasCallback;
import cn.miteren.utils.DebugLog;

import java.util.Set;

class JPushTagCallback implements TagAliasCallback {

    JPushTagCallback(RegConfirmHandler regConfirmHandler) {
        this.handler = regConfirmHandler;
    }

    final RegConfirmHandler handler;

    @Override
    public void gotResult(int resultCode, String s, Set<String> set) {
        DebugLog.log("MainActivity resultCode:" + resultCode);
    }
}
