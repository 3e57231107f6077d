// Stand-in for the closed (obfuscated) statistics SDK's config hook: records nothing.
package com.baidu.b.a;

import android.content.Context;

public class e {
	public static void a(Context context, int value) {
	}
}
