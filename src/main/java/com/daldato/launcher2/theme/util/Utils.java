/*
 * Static helpers for the theme code, with no instance state. Preference reads and writes all go
 * through one private preferences file. The dialog builders attach key listeners that swallow the
 * search key. The unzip routine extracts an archive while rejecting entries that resolve outside
 * the target folder. Install and uninstall first try PackageManagerWrapper and fall back to the
 * system installer or uninstaller intents. Most caught exceptions go to logException, which prints
 * them only when debugging is enabled.
 */
package com.daldato.launcher2.theme.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.packages.PackageManagerWrapper;

import org.apache.commons.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {
    /**
     * The pattern always prints at least two and at most three fraction digits.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#0.00#");

    public static String formatMegabytes(double bytes) {
        // 1048576 is 1024 * 1024. For example, 1572864 bytes becomes 1.5 and is shown as "1.50M".
        double mb = bytes / 1048576;
        return sizeFormat.format(mb) + "M";
    }

    public static Rect getScreenRect(Context context) {
        // Sizes are raw pixels from the display metrics, so they follow the current orientation.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        return new Rect(0, 0, screenWidth, screenHeight);
    }

    public static String getPreferenceString(Context context, String key, String defaultLabel) {
        // All four preference helpers use the same file name and private mode, so they read and
        // write one shared store.
        SharedPreferences sp = context
                .getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
        return sp.getString(key, defaultLabel);
    }

    public static void putPreferenceString(Context context, String key, String value) {
        SharedPreferences sp = context
                .getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    public static int getPreferenceInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context
                .getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void putPreferenceInt(Context context, String key, int value) {
        SharedPreferences sp = context
                .getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static AlertDialog showAlertDialog(Context context, CharSequence title,
            CharSequence message, CharSequence yesButton, DialogInterface.OnClickListener yesOnClick,
            CharSequence noButton, DialogInterface.OnClickListener noOnClick,
            CharSequence neutralButton, DialogInterface.OnClickListener neutralOnClick,
            DialogInterface.OnCancelListener cancelListener) {
        // Each part is added only when its label is non-null. A button's click listener may be
        // null, in which case the button just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (null != title) {
            builder.setTitle(title);
        }
        if (null != message) {
            builder.setMessage(message);
        }
        if (null != yesButton) {
            builder.setPositiveButton(yesButton, yesOnClick);
        }
        if (null != noButton) {
            builder.setNegativeButton(noButton, noOnClick);
        }
        if (null != neutralButton) {
            builder.setNeutralButton(neutralButton, neutralOnClick);
        }
        if (null != cancelListener) {
            builder.setOnCancelListener(cancelListener);
        }
        // Without this listener, the search key would reach the dialog's default handling.
        builder.setOnKeyListener(new AlertKeyListener());
        // show both creates and displays the dialog, so this must run where UI calls are allowed.
        AlertDialog dialog = builder.show();
        return dialog;
    }

    public static AlertDialog showAlertDialog(Context context, CharSequence title,
            CharSequence message, CharSequence yesButton, DialogInterface.OnClickListener yesOnClick) {
        // Passes null for the negative and neutral buttons and the cancel listener, so only the
        // positive button appears.
        return showAlertDialog(context, title, message, yesButton, yesOnClick, null, null,
                null, null, null);
    }

    public static AlertDialog showAlertDialog(Context context, CharSequence title,
            CharSequence message, CharSequence yesButton, DialogInterface.OnClickListener yesOnClick,
            CharSequence noButton, DialogInterface.OnClickListener noOnClick) {
        // Passes null for the neutral button and the cancel listener, leaving just positive and
        // negative buttons.
        return showAlertDialog(context, title, message, yesButton, yesOnClick, noButton,
                noOnClick,
                null, null, null);
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Title and message are set even when null, unlike the alert builder.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(new ProgressKeyListener());
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        // Null or already-hidden dialogs are ignored, so this can be called more than once.
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // A failing dismiss is swallowed and printed only in debug mode.
                logException(e);
            }
        }
    }

    public static String readTextFile(String fileName) throws IOException {
        String content = null;

        // A null or empty name yields null instead of an exception.
        if ((null != fileName) && !fileName.equals("")) {
            File fd = new File(fileName);
            content = readFile(fd);
        }

        return content;
    }

    public static String readFile(File fd) throws IOException {
        // The single-argument readFileToString decodes with the platform default charset.
        return FileUtils.readFileToString(fd);
    }

    public static void copyStreamToFile(File out, InputStream in) throws IOException {
        // The argument order is the reverse of the wrapped FileUtils call: destination first, then
        // source.
        FileUtils.copyInputStreamToFile(in, out);
    }

    public static void unzip(String zipfile, String temp) {
        ZipInputStream zis = null;
        try {
            FileInputStream fis = new FileInputStream(zipfile);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry = null;

            // Each entry has its own try block, so one failing entry is logged and skipped and
            // extraction continues with the next.
            while ((entry = zis.getNextEntry()) != null) {
                try {
                    if (ServerEnvironment.debugEnabled) {
                        Log.i("Utils", "Unzip: =" + entry);
                    }

                    int count;
                    byte data[] = new byte[65536];

                    // Write the files to the disk
                    String outFileName = entry.getName();
                    // Entry names are resolved relative to temp and checked before anything is
                    // written. For example, "../x" resolves outside and raises an IOException that
                    // the per-entry catch logs.
                    File outFile = new File(temp, outFileName);
                    if (!isInsideDirectory(temp, outFile)) {
                        throw new IOException("Entry is outside of the target dir: " + outFileName);
                    }

                    if (entry.isDirectory()) {
                        // File.mkdir() can't create multi-level directory
                        outFile.mkdirs();
                    } else {
                        // Ensure the parent directory
                        File parent = new File(outFile.getParent());
                        if (!parent.exists()) {
                            // Entries can appear before, or without, their directory entries, so
                            // the parent is created on demand.
                            parent.mkdirs();
                        }

                        FileOutputStream fos = new FileOutputStream(outFile);
                        BufferedOutputStream dest = new BufferedOutputStream(fos, 65536);
                        try {
                            // read on a ZipInputStream returns -1 at the end of the current entry,
                            // not the whole archive, so this copies one file per loop.
                            while ((count = zis.read(data, 0, 65536)) != -1) {
                                dest.write(data, 0, count);
                            }
                            dest.flush();
                        } finally {
                            dest.close();
                        }
                    }
                } catch (Exception e) {
                    logException(e);
                }
            }
            // The stream is closed both here and again in the finally block.
            zis.close();
        } catch (Exception e) {
            logException(e);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    logException(e);
                }
            }
        }
    }
    
    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the test.
     * A null dir becomes "" and so resolves to the current working directory.
     */
    private static boolean isInsideDirectory(String dir, File file) throws IOException {
        String basePath = new File(dir == null ? "" : dir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling from matching. Base "/a/t" gives prefix "/a/t/",
        // so "/a/t2/f" is rejected while "/a/t/f" passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The base directory itself counts as inside, which covers an entry that resolves to temp.
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    public static void logException(Throwable e) {
        // Outside debug builds, exceptions passed here are dropped silently.
        if (ServerEnvironment.debugEnabled) {
            e.printStackTrace();
        }
    }

    public static float getDensity(Context context) {
        // Scale factor relative to 160 dpi; for example, 2.0 means two pixels per
        // density-independent pixel.
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount reports a different state, so it yields false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId2(Context context) {
        TelephonyManager teleManager = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager reports, which may be null on devices without
        // telephony.
        return teleManager.getDeviceId();
    }

    public static String getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Uses Locale.toString, for example "en_US" or just "en" when there is no country.
        return config.locale.toString();
    }

    public static void installApkFile(Context context, String filePath) {
        try {
            // Only an exception from the silent path triggers the fallbacks.
            installApkSilently(context, filePath, null, 0);
        } catch (Exception e) {
            if (!installApkViaInstaller(context, filePath, null, 0)) {
                // This intent carries no FLAG_ACTIVITY_NEW_TASK, so context must be able to start
                // activities without it, such as an Activity.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.fromFile(new File(filePath)),
                        "application/vnd.android.package-archive");
                context.startActivity(it);
            }
        }
    }

    private static boolean installApkViaInstaller(Context context, String filePath, Handler handler,
            int observerId) {
        // The package name may be null if the archive cannot be parsed; it is passed to the
        // wrapper unchanged.
        String packageName = getApkPackageName(context, filePath);

        final PackageManagerWrapper pmw = PackageManagerWrapper.getInstance(context);

        return pmw.installPackageWithService(context, Uri.fromFile(new File(filePath)),
                packageName, handler, observerId);
    }

    public static String installApkAndGetPackage(Context context, String filePath, Handler handler,
            int observerId) {
        // Always enables the installer fallback.
        return installApkWithFallback(context, filePath, true, handler, observerId);
    }

    public static String installApkWithFallback(Context context, String filePath,
            boolean fallbackToInstaller, Handler handler, int observerId) {
        // The name is returned only when the silent install returns normally. After any fallback
        // it stays null.
        String packageName = null;

        try {
            packageName = installApkSilently(context, filePath, handler, observerId);
        } catch (Exception e) {
            // With fallbackToInstaller false, a failed silent install is swallowed and the caller
            // only sees the null result.
            if (fallbackToInstaller
                    && !installApkViaInstaller(context, filePath, handler, observerId)) {
                Intent it = new Intent(Intent.ACTION_VIEW);
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);
                // NEW_TASK lets this start from a non-Activity context.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(it);
            }
        }

        return packageName;
    }

    // Install the given local package through the package manager wrapper
    public static String installApkSilently(Context context, String filePath, Handler handler,
            int observerId) {
        // Resolved before installing so the caller can get the name back.
        String packageName = getApkPackageName(context, filePath);

        final PackageManagerWrapper pmw = PackageManagerWrapper.getInstance(context);

        // Exceptions from this call propagate, and the callers above depend on that to pick their
        // fallbacks.
        pmw.installPackage2(Uri.fromFile(new File(filePath)), packageName, handler, observerId);

        return packageName;
    }

    // Analyze the content of the given package and get its name
    public static String getApkPackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // Any flags suffice to read the package name; GET_ACTIVITIES additionally parses the
        // activity list.
        final int flags = PackageManager.GET_ACTIVITIES;
        String packageName = null;

        PackageInfo info = pm.getPackageArchiveInfo(filePath, flags);
        // getPackageArchiveInfo returns null for a missing or unparsable archive, so null is
        // returned in that case.
        if (info != null) {
            packageName = info.applicationInfo.packageName;
        }

        return packageName;
    }

    public static void uninstallPackage(Activity act, String packageName, Handler handler) {
        // The system uninstall screen is shown only when the wrapper reports failure.
        if (!uninstallPackageSilently(act, packageName, handler)) {
            Intent it = new Intent(Intent.ACTION_DELETE);
            it.setData(Uri.fromParts("package", packageName, null));
            // Request code 100 identifies the result in the activity's onActivityResult.
            act.startActivityForResult(it, 100);
        }
    }

    private static boolean uninstallPackageSilently(Activity act, String packageName, Handler handler) {
        final PackageManagerWrapper pmw = PackageManagerWrapper.getInstance(act);
        return pmw.deletePackage2(act, packageName, handler);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            // This flag also matches apps removed with their data kept, so those count as
            // installed.
            int flags = PackageManager.GET_UNINSTALLED_PACKAGES;
            info = pm.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        // Either a lookup failure or a null result means not installed.
        if (info == null || !installed) {
            return false;
        }
        return true;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        int bFailed = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Same flag as isPackageInstalled, so apps uninstalled with data kept still report a
            // version.
            info = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            // Printed regardless of the debug setting, unlike logException.
            e.printStackTrace();
            bFailed = 1;
        }
        if (info == null || bFailed != 0) {
            // 0 signals not found, which a caller cannot tell apart from a real version code of 0.
            return 0;
        }
        return info.versionCode;
    }

    public static List getKnownPackageNames() {
        // A raw, hardcoded list of six package names; a new list is built on every call, so
        // callers may modify it.
        List list = new ArrayList();
        list.add("com.tencent.qq");
        list.add("com.sina.weibo");
        list.add("com.tencent.WBlog");
        list.add("com.daldato.powermanager");
        list.add("com.daldato.sync");
        list.add("com.daldato.contacts");
        return list;
    }
}
