package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileFilter;

/**
 * {@link FileUtil}'s file helpers under the names other modules use.
 */
public final class FileUtils {

    public static final FileFilter IMAGE_FILTER = FileUtil.FILE_FILTER;

    private FileUtils() {
    }

    public static java.util.List<String> listFileNames(String dir, FileFilter filter, boolean withExtension) {
        return FileUtil.listFileNames(dir, filter, withExtension);
    }

    public static boolean exists(String path) {
        return FileUtil.exists(path);
    }

    public static boolean deleteFile(String path) {
        return FileUtil.deleteFile(path);
    }

    public static boolean deleteDir(String dir) {
        return FileUtil.deleteDirectory(dir);
    }

    public static String getFileName(String path, boolean withExtension) {
        return FileUtil.getFileName(path, withExtension);
    }

    public static String toSafeFileName(String name, boolean withExtension) {
        return FileUtil.formatFileName(name, withExtension);
    }

    public static boolean copyFile(String from, String to) {
        return FileUtil.copyFile(from, to);
    }

    public static boolean copyFile(File from, File to) {
        return FileUtil.copyFile(from.getPath(), to.getPath());
    }

    public static Bitmap loadBitmap(Context context, String path, int sampleSize) {
        return FileUtil.loadBitmap(context, path, sampleSize);
    }

    public static void installApk(Context context, File apk) {
        ApkInstaller2.install(context, apk);
    }
}
