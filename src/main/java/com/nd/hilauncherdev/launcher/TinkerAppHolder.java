package com.nd.hilauncherdev.launcher;

import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Holds the running ApplicationLike so that code outside the application (the crash handler)
 * can ask Tinker whether a patch is loaded.
 */
public final class TinkerAppHolder {

	private static ApplicationLike applicationLike;

	private TinkerAppHolder() {
	}

	public static void setApplicationLike(ApplicationLike like) {
		applicationLike = like;
	}

	/** Null until the application has set itself. */
	public static ApplicationLike getApplicationLike() {
		return applicationLike;
	}
}
