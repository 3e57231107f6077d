package com.daldato.launcher.exported;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;

import java.io.File;

/** Installs a downloaded apk if its file is still there. */
public class ApkUtils {
	public static boolean tryInstall(Context context, String path, String icon) {
		if (path == null || !new File(path).isFile()) {
			return false;
		}
		ApkInstaller2.install(context, new File(path));
		return true;
	}
}
