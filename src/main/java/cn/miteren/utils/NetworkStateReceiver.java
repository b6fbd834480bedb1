/*
 * Refreshes the shared network state in AppStateHolder on each broadcast, then passes the new type
 * and name to the registered listener, if one is set.
 */
package cn.miteren.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppStateHolder.refreshNetworkState(context);
        if (AppStateHolder.networkListener != null) {
            AppStateHolder.networkListener.onNetworkChanged(AppStateHolder.networkType, AppStateHolder.networkName);
        }
    }
}
