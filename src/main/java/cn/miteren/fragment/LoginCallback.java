/*
 * After IM login succeeds, opens the group conversation for the owner's groupId and joins it.
 * groupId is read at this point, so it must be set before login completes. A login failure calls
 * login2 again at once.
 */
package cn.miteren.fragment;

import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

/**
 * 登录回调
 */
class LoginCallback implements TIMCallBack {
    final ChatFragment owner;
    LoginCallback(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() { // 登录成功
        Log.i("ytt", "login succ");
        owner.conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, owner.groupId);
        owner.joinGroup();
    }

    @Override
    public void onError(int i, String s) {
        Log.i("ytt", "login failed. code: " + i + " errmsg: " + s);
        owner.login2();
    }
}
