// Stand-in for the Tencent IM SDK's TIMManager (not the real SDK): a small in-process messaging
// service. login records who is logged in, TIMGroupManager keeps group members, and a message
// sent to a group conversation is delivered on the main thread to every registered message
// listener, the sender's own included. Callbacks run on the main thread as the SDK's did.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 1;
    static final int ERR_NOT_GROUP_MEMBER = 2;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMConnListener connListener;
    private Context context;
    private volatile String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context) {
        this.context = context;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /**
     * sdkAppId and userSig go unchecked here; the IM SDK has its server verify the signature.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        loginUser = user.getIdentifier();
        post(() -> {
            if (connListener != null) {
                connListener.onConnected();
            }
            callBack.onSuccess();
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    String getLoginUser() {
        return loginUser;
    }

    /** Hands a received message to every listener registered at delivery time. */
    void deliver(TIMMessage msg) {
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : messageListeners) {
            listener.onNewMessages(msgs);
        }
    }
}
