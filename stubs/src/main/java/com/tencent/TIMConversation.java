// Stand-in for the Tencent IM SDK's TIMConversation (not the real SDK): a group conversation. A
// message sent by a member goes to every registered message listener of this process.
package com.tencent;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (!TIMGroupManager.getInstance().isMember(peer, user)) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member"));
            return;
        }
        msg.setSender(user);
        final TIMMessage received = msg.copy();
        TIMManager.post(() -> {
            callBack.onSuccess(msg);
            TIMManager.getInstance().deliver(received);
        });
    }
}
