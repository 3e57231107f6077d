package com.sec.android.app.screencapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.nd.hilauncherdev.menu.root.RootUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Capture from the frame buffer: a root shell copies /dev/graphics/fb0, whose first screen of
 * 32-bit pixels becomes the screenshot. Returns null when that fails.
 */
class ScreenCapture {

	Bitmap capture(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Daldato/";
		File raw = new File(dir, ".fb0");
		try {
			RootUtil.runAsRoot("cat /dev/graphics/fb0 > " + raw.getAbsolutePath());
			byte[] pixels = new byte[width * height * 4];
			FileInputStream in = new FileInputStream(raw);
			int read = 0;
			try {
				int n;
				while (read < pixels.length && (n = in.read(pixels, read, pixels.length - read)) > 0) {
					read += n;
				}
			} finally {
				in.close();
				raw.delete();
			}
			if (read < pixels.length) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
			String path = dir + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".png";
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			ScreenCaptureManager.getInstance().notifyAndPreview(context, path);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
