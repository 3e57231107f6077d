package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher's error log: one entry per uncaught error, under the launcher's folder.
 */
public final class ErrorLogUtil {

	private ErrorLogUtil() {
	}

	public static File getErrorLogFile() {
		return new File(LauncherPaths.getBaseDir() + "/log/error.log");
	}

	/** Writes the error with its time and the app's version; append keeps the earlier entries. */
	public static void writeErrorLog(Context context, Throwable throwable, boolean append) {
		File file = getErrorLogFile();
		file.getParentFile().mkdirs();
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(file, append));
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
					+ " version " + BuildUtils.getVersionName(context));
			throwable.printStackTrace(out);
			out.println();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
