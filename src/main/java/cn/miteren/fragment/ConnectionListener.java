/*
 * Reacts to IM connection changes for the chat fragment. A connect starts login2, and a disconnect
 * calls connectIm again at once with no delay or limit in this class; the Wi-Fi auth notice is
 * only logged.
 */
package cn.miteren.fragment;

import android.util.Log;

import com.tencent.TIMConnListener;

class ConnectionListener implements TIMConnListener {
    final ChatFragment owner;
    ConnectionListener(ChatFragment chatFragment) {
        owner = chatFragment;
    }

    @Override
    public void onConnected() {
        Log.i("ytt", "连接了服务器");
        // 已连上服务器
        owner.login2();
    }

    @Override
    public void onDisconnected(int code, String desc) {
        Log.i("ytt", "连接失败");
        owner.connectIm();
    }

    @Override
    public void onWifiNeedAuth(String s) {
        Log.i("ytt", "onWifiNeedAuth");
    }
}
