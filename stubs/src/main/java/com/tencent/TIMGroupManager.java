// Stand-in for the Tencent IM SDK's TIMGroupManager (not the real SDK): keeps, in this process,
// which logged-in identifiers are members of which group.
package com.tencent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any group id is accepted here, and the group is created on the first join, unlike the
     * Tencent IM SDK, where joining a group that does not exist fails.
     */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (members) {
            Set<String> group = members.get(groupId);
            if (group == null) {
                group = new HashSet<>();
                members.put(groupId, group);
            }
            group.add(user);
        }
        TIMManager.post(callBack::onSuccess);
    }

    public void quitGroup(String groupId, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        synchronized (members) {
            Set<String> group = members.get(groupId);
            if (user == null || group == null || !group.remove(user)) {
                TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member"));
                return;
            }
        }
        TIMManager.post(callBack::onSuccess);
    }

    boolean isMember(String groupId, String user) {
        synchronized (members) {
            Set<String> group = members.get(groupId);
            return group != null && group.contains(user);
        }
    }
}
