/*
 * On each broadcast it reads the active network. If none is active it shows a short toast;
 * otherwise it logs the network's type name, extra info, subtype and state.
 */
package cn.miteren.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.miteren.utils.DebugLog;

/**
 * 监听网络连接状态变化的广播
 * 
 */
public class NetWorkBroadCastRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 获取网络连接管理的对象
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, which is the only case
			// that warns the user.
			if (info == null) {
				Toast.makeText(context, "啊哦，网络没有连接哦", Toast.LENGTH_SHORT).show();
			} else {
				boolean isWifi = false;
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifi = true;
				}

				DebugLog.log("NetWorkBroadCastRecevier name:" + info.getTypeName() + ";" + info.getExtraInfo() + ";" + info.getSubtypeName() + ";" + info.getState().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
