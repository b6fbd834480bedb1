package cn.miteren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network state, refreshed by NetworkStateReceiver on each connectivity broadcast.
 */
class AppStateHolder {

    interface NetworkListener {
        void onNetworkChanged(int networkType, String networkName);
    }

    /**
     * Static, so a single listener serves the whole process.
     */
    static NetworkListener networkListener;
    /**
     * ConnectivityManager type of the active network, -1 when there is none.
     */
    static int networkType = -1;
    static String networkName = "";

    static void refreshNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as none: -1 and "".
        if (info != null && info.isConnected()) {
            networkType = info.getType();
            networkName = info.getTypeName();
        } else {
            networkType = -1;
            networkName = "";
        }
    }
}
