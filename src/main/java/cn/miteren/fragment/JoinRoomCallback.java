/*
 * Handles the result of joining the group chat; a failure is only logged. On success a welcome
 * line is posted as message type 3, guarded by the owner's connected flag, which is cleared first
 * so a later rejoin does not repeat it.
 */
package cn.miteren.fragment;

import android.util.Log;

import com.tencent.TIMCallBack;

/**
 * 加入聊天室回调
 */
class JoinRoomCallback implements TIMCallBack {
    final ChatFragment owner;
    JoinRoomCallback(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
        Log.i("ytt", "加入聊天室失败" + "disconnected");
    }

    @Override
    public void onSuccess() {
        Log.i("ytt", "成功加入聊天室" + "join group");
        // 加入群成功后的处理
        if (owner.connected) {
            owner.connected = false;
            owner.addChatMessage(owner.username, "欢迎" + owner.username + "进入直播间", 3);
        }
    }
}
