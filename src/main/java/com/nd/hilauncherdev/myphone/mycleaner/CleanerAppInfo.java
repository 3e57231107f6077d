package com.nd.hilauncherdev.myphone.mycleaner;

import android.content.Context;

import com.daldato.dxhome.R;

/** The phone manager app that the cleaner offers for a deeper clean (as the recommended apps list it). */
final class CleanerAppInfo {

	private CleanerAppInfo() {
	}

	/** Its package name. */
	static String a(Context context) {
		return "com.tencent.qqpimsecure";
	}

	/** Its name. */
	static String b(Context context) {
		return context.getString(R.string.recommend_txsjgj);
	}
}
