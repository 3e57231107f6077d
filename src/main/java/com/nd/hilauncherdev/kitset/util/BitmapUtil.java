package com.nd.hilauncherdev.kitset.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Bitmap downloads.
 */
public class BitmapUtil {

	/**
	 * Saves the picture at url to path; returns false when the download fails.
	 */
	public static boolean downloadBitmap(String url, String path) {
		if (url == null || path == null)
			return false;
		File file = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			OutputStream out = null;
			try {
				out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			} finally {
				if (out != null)
					out.close();
				in.close();
				conn.disconnect();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		}
	}


    private BitmapUtil() {
    }


}
