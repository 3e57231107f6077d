package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileFilter;

/**
 * File helpers.
 */
public class FileUtils {

	/** Longest side of a thumbnail, in dp, when loadBitmap is given no size. */
	static final int THUMBNAIL_DP = 96;

	/**
	 * Decodes the picture at path scaled down by a power of two until its longest side fits
	 * maxSide pixels (0 takes a 96dp thumbnail); null when it does not decode.
	 */
	public static Bitmap loadBitmap(Context context, String path, int maxSide) {
		if (path == null)
			return null;
		if (maxSide <= 0)
			maxSide = DisplayUtils.dipToPx(context, THUMBNAIL_DP);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) > maxSide * sample)
			sample *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}


    public static final FileFilter IMAGE_FILTER = FileUtil.FILE_FILTER;


    private FileUtils() {
    }


    public static boolean copyFile(String from, String to) {
        return FileUtil.copyFile(from, to);
    }


    public static boolean copyFile(File from, File to) {
        return FileUtil.copyFile(from.getPath(), to.getPath());
    }

}
