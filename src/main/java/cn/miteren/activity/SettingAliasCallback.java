/*
 * Receives the result of a JPush alias request made from SettingActivity and only writes the alias
 * and the result code to the debug log; the tag set is ignored and no state changes.
 */
package cn.miteren.activity;

import cn.jpush.android.api.TagAliasCallback;
import cn.miteren.utils.DebugLog;

import java.util.Set;

class SettingAliasCallback
        implements TagAliasCallback {
    final SettingActivity activity;

    SettingAliasCallback(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void gotResult(int resultCode, String s, Set<String> set) {
        DebugLog.log((new StringBuilder())
                .append("MainActivity resultCode:设置别名：").append(s)
                .append(";;;resultCode=").append(resultCode)
                .toString());
    }
}
