// Stand-in for the closed (obfuscated) navigation statistics SDK: records nothing.
package com.b.a.a;

import android.content.Context;

public class a_2 {
	public static void b(Context context, int eventId, Object... labels) {
	}
}
