/*
 * Logs whether leaving the chat group succeeded or failed, with the error text on failure; it
 * changes no state.
 */
package cn.miteren.fragment;

import com.tencent.TIMCallBack;

import cn.miteren.utils.DebugLog;

/**
 * 退出聊天室回调
 */
class QuitGroupCallback implements TIMCallBack {
    final ChatFragment owner;
    QuitGroupCallback(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        DebugLog.log("退群成功");
    }

    @Override
    public void onError(int i, String s) {
        DebugLog.log("退群失败；" + s);
    }
}
