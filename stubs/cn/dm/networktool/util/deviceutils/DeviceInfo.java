// Stand-in for the game SDK's device helper (closed SDK cn.dm.networktool): the screen's real width.
package cn.dm.networktool.util.deviceutils;

import android.content.Context;

public class DeviceInfo {
	public static int getRealScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
