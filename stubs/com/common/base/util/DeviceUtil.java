// Stand-in for the common base library's device helper (closed SDK): reads what the platform offers and no phone identifiers.
package com.common.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceUtil {
	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** Apps cannot read the MAC address; the platform's placeholder is given. */
	public static String getMac(Context context) {
		return "02:00:00:00:00:00";
	}

	public static String getImei(Context context) {
		return "";
	}

	public static String getImsi(Context context) {
		return "";
	}

	public static String getCuid(Context context) {
		String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return aid == null ? "" : aid;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
