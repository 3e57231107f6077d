// Stand-in for the ad SDK's bundled (obfuscated) display helper (closed SDK): dip to pixels.
package com.c.a.a;

import android.content.Context;

public class a_2 {
	public static int a(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
