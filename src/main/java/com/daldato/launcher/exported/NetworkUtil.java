package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * The game centre's network check: 0 no network, 1 Wi-Fi, 2 mobile.
 */
public class NetworkUtil {
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static void notifyNoNetwork(Activity activity) {
		Toast.makeText(activity, "No network connection", Toast.LENGTH_SHORT).show();
	}
}
