package com.sec.android.app.screencapture;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Capture without root: runs the system's screencap as the app itself, which only some systems
 * allow. Files under 800 bytes count as failed captures, as in ScreenCaptureManager.
 */
final class NoRootCapture {

	private NoRootCapture() {
	}

	static boolean capture(Context context) {
		if (!new File("/system/bin/screencap").exists()) {
			return false;
		}
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ "/Daldato/" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".png";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] {"/system/bin/screencap", "-p", path});
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (process != null) {
				closeQuietly(process.getOutputStream());
				closeQuietly(process.getInputStream());
				closeQuietly(process.getErrorStream());
				process.destroy();
			}
		}
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (file.length() < 800) {
			file.delete();
			return false;
		}
		ScreenCaptureManager.getInstance().notifyAndPreview(context, path);
		return true;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
