/*
 * Logs the outcome of sending a chat message. The callback type is raw, so onSuccess receives
 * Object and casts it to TIMMessage; a failure logs only the description text.
 */
package cn.miteren.fragment;

import android.util.Log;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * 发送消息回调
 */
class SendMessageCallback implements TIMValueCallBack {
    final ChatFragment owner;
    SendMessageCallback(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        TIMMessage msg = (TIMMessage) o;
        handleSent(msg);
    }

    @Override
    public void onError(int code, String desc) {
        Log.i("ytt", "发送失败 s:" + desc);
    }

    public void handleSent(TIMMessage timMessage) {
        Log.i("ytt", "发送成功");
    }
}
