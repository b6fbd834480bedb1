// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (not the real SDK).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int resultCode, String alias, Set<String> tags);
}
