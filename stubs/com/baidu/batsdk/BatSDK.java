// Stand-in for the closed crash-reporting SDK: tracks nothing.
package com.baidu.batsdk;

import android.app.Activity;

public class BatSDK {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
