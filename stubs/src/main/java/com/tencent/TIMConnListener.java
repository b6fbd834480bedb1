// Stand-in for the Tencent IM SDK's TIMConnListener (not the real SDK): connection state events.
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
