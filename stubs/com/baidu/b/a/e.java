// Stand-in for the closed (obfuscated) SDK's entry points: records nothing and finds no account (a(Context) gives null).
package com.baidu.b.a;

import android.content.Context;

public class e {
	public static void a(Context context, int value) {
	}

	/** The account the SDK knows on this device: the stand-in knows none. */
	public static d a(Context context) {
		return null;
	}
}
