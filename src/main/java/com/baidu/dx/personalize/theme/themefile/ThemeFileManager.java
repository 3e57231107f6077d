/*
 * Locates, lists, unpacks and loads launcher themes kept as files: ".theme" archives or folders
 * under an external-storage themes directory, a per-app internal themes directory and a temporary
 * unpack area, with "#PANDORA" appended to ids that come from these files or from theme apps. Each
 * install pipeline (installThemeFromFile, unpackBuiltInTheme, importThemeFromFile, deleteThemeNow)
 * fills a theme folder in a fixed order: extract entries or resources, write the label file, fix
 * folder icons, resize previews, then broadcast completion and drop temporary data. Extracted
 * pictures are stored as "name.theme" files, decoded from ".ic" files where needed, and read back
 * later by loadIconBitmap and readLabelFile. Static fields cache directory paths and string
 * arrays, and the *Async variants hand the same work to ThreadUtil.
 */
package com.baidu.dx.personalize.theme.themefile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.ImageLoadOptions;
import com.daldato.pandora.core.ApkInfo;
import com.daldato.pandora.core.PandoraHub;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 主题文件处理
 */
public class ThemeFileManager {

    /**
     * Built lazily by getThemesDir without locking; two threads filling it at once store the same
     * string.
     */
    private static String cachedThemesDir = null; // 主题文件所在文件夹
    /**
     * Filled lazily by getInternalThemesDir with the app's files directory plus "themes/", so it
     * is a different tree from the external one returned by getThemesDir.
     */
    private static String cachedInternalDir = null;
    // 要去掉的前缀
    private static String[] iconNamesToDelete = null;
    // 当前设置的主题
    public static String currentTheme = null;

    /**
     * Sizes are converted from dp to pixels once, at class initialization, through
     * LauncherPaths.getContext(). That context therefore has to be usable before this class is
     * first touched, and later density changes are not picked up. resizePreviews uses the big and
     * small preview pairs as target sizes.
     */
    public static final int smallPreviewWidth = DisplayUtils.dipToPx(LauncherPaths.getContext(), 74);
    public static final int smallPreviewHeight = DisplayUtils.dipToPx(LauncherPaths.getContext(), 120);
    public static final int bigPreviewWidth = DisplayUtils.dipToPx(LauncherPaths.getContext(), 200);
    public static final int bigPreviewHeight = DisplayUtils.dipToPx(LauncherPaths.getContext(), 333);

    public static final int iconWidth = DisplayUtils.dipToPx(LauncherPaths.getContext(), 56);
    public static final int iconHeight = DisplayUtils.dipToPx(LauncherPaths.getContext(), 56);
    public static final int iconPadding = DisplayUtils.dipToPx(LauncherPaths.getContext(), 18);
    /**
     * Upper bound used by loadScaledDrawable: a resource wider or taller than this is decoded with
     * subsampling instead of at full size.
     */
    private static final int maxDrawableWidth = DisplayUtils.dipToPx(LauncherPaths.getContext(), 70);
    private static final int maxDrawableHeight = DisplayUtils.dipToPx(LauncherPaths.getContext(), 70);

    /**
     * Loaded on first use by extractMoxiuIcons from a string array resource and kept for the life
     * of the process.
     */
    private static String[] moxiuIconNames = null;

    /**
     * Content URI built from this app's package name plus a "_download" authority suffix, so it
     * follows whichever package the code runs in.
     */
    public static Uri themeDownloadUri = Uri.parse("content://" + LauncherPaths.getContext().getPackageName() + "_download/my_downloads");

    /**
     * Captured once at class initialization and used by listPandoraThemes; other methods fetch a
     * PackageManager from the context on each call.
     */
    private static PackageManager packageManager = LauncherPaths.getContext().getPackageManager();

    /**
     * Returns "<external storage>/Android/data/.dxhome/themes/" with a trailing slash, so callers
     * append a theme name directly; getThemeFolderPath("abc") yields ".../themes/abc.theme/". The
     * storage path is read once and then cached, so a later change of external storage location is
     * not seen.
     */
    public static String getThemesDir() {
        if (cachedThemesDir == null) {
            cachedThemesDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/." + "dxhome" + "/themes/";
        }
        return cachedThemesDir;
    }

    /**
     * The "#PANDORA" suffix is what listThemeFiles, listThemeFolders and listPandoraThemes append
     * to every id they return; getThemeFileFromPackage and clearThemeCacheAsync strip it again by
     * its length.
     */
    public static boolean isPandoraPackage(String pkg) {
        return pkg != null && pkg.endsWith("#PANDORA");
    }

    /**
     * Drops one trailing separator, then returns the name without ".theme", or null when the name
     * is empty or lacks that suffix. Examples: "abc.theme/" gives "abc", "abc.theme" gives "abc",
     * "abc.zip" gives null. listThemeFiles and listThemeFolders rely on the null to skip unrelated
     * entries.
     */
    public static String stripThemeSuffix(String packageName) {
        String theme = null;
        if (!TextUtils.isEmpty(packageName)) {
            // 去掉文件夹的/符号
            if (packageName.endsWith(File.separator)) {
                packageName = packageName.substring(0, packageName.length() - 1);
            }
            if (packageName != null && packageName.endsWith(".theme")) {
                theme = packageName.substring(0, packageName.length() - ".theme".length());
            }
        }
        return theme;
    }

    /**
     * 列出所有盒子拥有的主题
     */
    public static ArrayList listPandoraThemes(boolean onlyrecommend) {
        // Only on API level 20 and below is anything collected; on newer levels the returned list
        // is empty. Packages answering any of three theme intents (two broadcast receiver queries
        // and one activity query) are merged into one list, each package is added once with "#"
        // and "PANDORA" joined on, and the loose files and folders from listThemeFiles and
        // listThemeFolders are appended after the app entries as they come.
        ArrayList ret = new ArrayList();
        int sdk_int = Build.VERSION.SDK_INT;
        if (sdk_int <= 20) {
            Intent intent = new Intent("com.daldato.theme.action.UNZIP_ASSETS");
            Intent goThemeIntent = new Intent("com.gau.go.launcherex.theme");
            Intent launcherStartedIntent = new Intent("com.android.launcher.theme.action.launcher_started");
            List releivers = packageManager.queryBroadcastReceivers(intent, 0);
            List<ResolveInfo> activities = packageManager.queryIntentActivities(goThemeIntent, 0);
            List<ResolveInfo> launcherReceivers = packageManager.queryBroadcastReceivers(launcherStartedIntent, 0);
            // Activity and receiver results are appended into the list returned by the first
            // query, so both kinds of ResolveInfo are iterated alike below, each giving its
            // package through activityInfo.
            releivers.addAll(activities);
            releivers.addAll(launcherReceivers);
            // 安装apk
            if (releivers != null && releivers.size() > 0) {
                for (ResolveInfo resolveInfo : (List<ResolveInfo>) releivers) {
                    // The contains check makes a package that answers several intents, or has
                    // several matching components, appear only once.
                    if (!ret.contains(resolveInfo.activityInfo.packageName + "#" + "PANDORA")) {
                        ret.add(resolveInfo.activityInfo.packageName + "#" + "PANDORA");
                    }
                }
            }
            // zip主题文件
            ret.addAll(listThemeFiles(onlyrecommend));
            // 文件夹形式的主题
            ret.addAll(listThemeFolders(onlyrecommend));
        }
        return ret;
    }

    /**
     * 列出所zip主题文件
     * 如：sample.theme
     */
    public static ArrayList listThemeFiles(boolean recommand) {
        // Lists plain files in the external themes directory whose names end in ".theme", giving
        // each kept name "#PANDORA" appended. With recommand true, a file is also kept only when
        // ThemeLoader.load returns non-null for its bare name.
        ArrayList<String> files = new ArrayList<String>();
        File folder = new File(getThemesDir());
        File[] themeFiles = folder.listFiles();
        // listFiles returns null for a missing or unreadable directory, which yields an empty list
        // here.
        if (themeFiles != null && themeFiles.length != 0) {
            for (int i = 0; i < themeFiles.length; i++) {
                if (!themeFiles[i].isDirectory()) {
                    String packageName = stripThemeSuffix(themeFiles[i].getName());
                    // A file is left out when an app with the same package is installed, whether
                    // or not that app answers the intents queried in listPandoraThemes.
                    if (packageName != null && !isPackageInstalled(LauncherPaths.getContext(), packageName)) {
                        if (!recommand || ThemeLoader.load(LauncherPaths.getContext(), packageName, false, false) != null) {
                            files.add(packageName + "#" + "PANDORA");
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * 列出所有未解压的主题文件夹，如：/sdcard/Android/data/.dxhome/themes/*.theme/
     */
    public static ArrayList listThemeFolders(boolean recommmand) {
        // Walks subdirectories named "<theme>.theme". A folder with at least one entry is listed
        // as "<theme>#PANDORA"; an empty one fails hasThemeFiles and is deleted from disk here, so
        // listing has a side effect. The recommmand flag is not consulted.
        ArrayList<String> folders = new ArrayList<String>();
        File folder = new File(getThemesDir());
        File[] themeFolders = folder.listFiles();
        if (themeFolders != null && themeFolders.length != 0) {
            for (File themefolder : themeFolders) {
                if (themefolder.isDirectory()) {
                    String theme = stripThemeSuffix(themefolder.getName());
                    if (!TextUtils.isEmpty(theme)) {
                        // The check is on the same folder being iterated, since getThemeFolderPath
                        // rebuilds "<themes dir><theme>.theme/" from the stripped name.
                        if (hasThemeFiles(theme)) {
                            folders.add(theme + "#" + "PANDORA");
                        } else {
                            // 不是合法的主题文件夹，删除
                            deleteRecursively(new File(getThemeFolderPath(theme)));
                        }
                    }
                }
            }
        }
        return folders;
    }

    /**
     * True only when the theme's folder under the external themes directory exists, is a directory
     * and lists at least one entry; a null theme or an unreadable directory (list returns null)
     * gives false.
     */
    public static boolean hasThemeFiles(String theme) {
        boolean result = false;
        if (theme != null) {
            File folder = new File(getThemeFolderPath(theme));
            if (folder.exists() && folder.isDirectory()) {
            	String[] files = folder.list();
            	if(files != null && files.length > 0){
            		result = true;
            	}
            }
        }
        return result;
    }

    /**
     * 获得主题的绝对路径
     */
    public static String getThemeFolderPath(String theme) {
        // Ends in a separator so file names can be appended directly: "abc" becomes
        // ".../themes/abc.theme/", and getLabelFilePath("abc") ends in "abc.theme/lable.theme".
        return getThemesDir() + theme + ".theme" + File.separator;
    }

    /**
     * A null or empty name gives false without querying; otherwise presence is decided by
     * getApplicationInfo, whose NameNotFoundException maps to false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    packageName, 0);
            if (info == null)
                return false;
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Prefix check on the package name, false for null. isKnownThemePackage combines it with
     * isAimoxiuThemePackage, and normalizeIconName uses each to choose a name mapper.
     */
    public static boolean isMiuiThemePackage(String packageName) {
        return packageName != null && packageName.startsWith("com.miui.themeapk");
    }

    public static boolean isAimoxiuThemePackage(String packageName) {
        return packageName != null && packageName.startsWith("aimoxiu.theme");
    }

    public static boolean isKnownThemePackage(String packageName) {
        return isMiuiThemePackage(packageName) || isAimoxiuThemePackage(packageName);
    }


    /**
     * 判断是否是典型第三方主题app
     */
    public static boolean isDaldatoThemeApp(Context context, String packagename) {
        // Restricts the intent to the given package, so the query reports whether that package
        // alone registers a receiver for the action; an empty or null result means no. The null
        // check on the package comes after the query and only affects the returned value.
        final Intent themeIntent = new Intent("com.daldato.theme.action.UNZIP_ASSETS");
        themeIntent.setPackage(packagename);
        List<ResolveInfo> unzip = context.getPackageManager().queryBroadcastReceivers(themeIntent, 0);
        boolean dxTheme = unzip != null && !unzip.isEmpty();
        return packagename != null && dxTheme;
    }

    /**
     * 判断是否是典型第三方主题app
     */
    public static boolean isGauThemeApp(Context context, String packagename) {
        // Same pattern as isDaldatoThemeApp, but the action is matched against activities rather
        // than broadcast receivers.
        final Intent themeIntent = new Intent("com.gau.go.launcherex.theme");
        themeIntent.setPackage(packagename);
        List<ResolveInfo> go = context.getPackageManager().queryIntentActivities(themeIntent, 0);
        boolean goTheme = go != null && !go.isEmpty();
        return goTheme;
    }

    /**
     * 判断是否是典型第三方主题app
     */
    public static boolean isPandaHomeThemeApp(Context context, String packagename) {
        // Matched against activities of the given package only; true when at least one resolves.
        final Intent themeIntent3 = new Intent("com.nd.android.pandahome.theme");
        themeIntent3.setPackage(packagename);
        List<ResolveInfo> pandahome = context.getPackageManager().queryIntentActivities(themeIntent3, 0);
        boolean pandaTheme = pandahome != null && !pandahome.isEmpty();
        return pandaTheme;
    }

    /**
     * 判断是否是典型第三方主题app
     */
    public static boolean isLauncherStartedApp(Context context, String packagename) {
        // Matched against broadcast receivers of the given package; the same action is one of
        // those listPandoraThemes queries across all packages.
        final Intent themeIntent4 = new Intent("com.android.launcher.theme.action.launcher_started");
        themeIntent4.setPackage(packagename);
        List<ResolveInfo> launcherstarted = context.getPackageManager().queryBroadcastReceivers(themeIntent4, 0);
        boolean launcherTheme = launcherstarted != null && !launcherstarted.isEmpty();
        return launcherTheme;
    }

    /**
     * 是否是当前主题
     */
    public static boolean isCurrentTheme(String theme) {
        // Compares with the public static currentTheme; the argument must be non-null because
        // equals is called on it, while a null currentTheme simply gives false.
        return theme.equals(ThemeFileManager.currentTheme);
    }


    /**
     * 获得主题的绝对路径
     */
    public static String getThemeFilePath(String theme) {
        // Unlike getThemeFolderPath, this points into the app's internal files directory and names
        // a file, not a folder: "abc" becomes "<files>/themes/abc.theme".
        return getInternalThemesDir() + theme + ".theme";
    }

    /**
     * 获得临时文件路径
     */
    public static String getTempThemeFile(String pkgname, String filename) {
        // The temp folder path already ends with a separator, so filename becomes a child: ("abc",
        // "MIUI.mtz") gives ".../tempthemes/abc.theme/MIUI.mtz".
        return getTempThemeFolder(pkgname) + filename;
    }


    /**
     * Cached after the first call; getFilesDir is resolved from LauncherPaths.getContext() at that
     * moment.
     */
    private static String getInternalThemesDir() {
        if (cachedInternalDir == null) {
            cachedInternalDir = LauncherPaths.getContext().getFilesDir().getAbsolutePath() + File.separator + "themes" + File.separator;
        }
        return cachedInternalDir;
    }

    /**
     * Strips a "#PANDORA" suffix by length so ids from the listing methods map back to a file:
     * "abc#PANDORA" and "abc" both give ".../themes/abc.theme". The result lies in the external
     * themes directory and is used by isThemeAvailable and moveThemeFile.
     */
    public static String getThemeFileFromPackage(String packageName) {
        if (packageName != null) {
            if (ThemeFileManager.isPandoraPackage(packageName)) {
                packageName = packageName.substring(0, packageName.length() - "#PANDORA".length());
            }
        }
        return getThemesDir() + packageName + ".theme";
    }

    /**
     * 获得图标文件路径
     */
    public static String getIconFilePath(String pkgname, String icName) {
        // ".ic" files are the encoded pictures that renameThemeFiles hands to decodeIcFile, which
        // writes the matching ".theme" file beside them.
        return getThemeFolderPath(pkgname) + icName + ".ic";
    }


    /**
     * 加载一个APK包
     */
    public static boolean loadPandoraApk(PandoraHub hub, String apkpath, int flags) {
        // Any Throwable from PandoraHub.syncLoadApk, errors included, is printed and reported as
        // false, so callers only branch on the boolean; flags is passed through unchanged.
        boolean ok;
        try {
            ok = hub.syncLoadApk(apkpath, flags);
        } catch (Throwable e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }


    //把一些乱码或前缀去掉
    public static String stripIconNameDeletes(String iconName) {
        // Each array entry is applied in order with String.replaceAll, so entries act as regular
        // expressions, not literal text. The array is read once and cached; if the resource is
        // missing the cache stays null, this call returns the name unchanged and the next call
        // tries again. A null name returns null.
        if (iconName != null) {
            if (iconNamesToDelete == null) {
                try {
                    iconNamesToDelete = LauncherPaths.getContext().getResources().getStringArray(R.array.theme_icon_name_delete);
                } catch (Resources.NotFoundException e) {
                }
            }
            if (iconNamesToDelete != null) {
                for (int i = 0; i < iconNamesToDelete.length; i++) {
                    iconName = iconName.replaceAll(iconNamesToDelete[i], "");
                }
            }
        }
        return iconName;
    }

    /* 获得APK文件label值，取不到获取package名 */
    public static String getApkLabel(ApkInfo apkInfo) {
        // Resolution order: the non-localized label as given; else the labelRes string from the
        // APK's own Resources, trimmed; else applicationInfo.name; else the package name. Only the
        // labelRes branch returns early and only it trims. A null ApkInfo gives null.
        if (apkInfo == null) {
            return null;
        }
        String applicationName;
        Resources res = apkInfo.resources;
        PackageInfo info = apkInfo.pkgInfo;
        String packageName = info.packageName;
        applicationName = info.applicationInfo.name;
        int labelRes = info.applicationInfo.labelRes;
        CharSequence nonLocalizedLabel = info.applicationInfo.nonLocalizedLabel;
        if (nonLocalizedLabel != null) {
            applicationName = nonLocalizedLabel.toString();
        } else {
            if (labelRes != 0) {
                CharSequence label = res.getString(labelRes);
                if (label != null) {
                    return label.toString().trim();
                }
            }
            if (applicationName == null) {
                applicationName = packageName;
            }
        }
        return applicationName;
    }


    /**
     * Returns null when the package is not installed, since the NameNotFoundException leaves
     * appInfo null; otherwise the label from PackageManager, cast to String.
     */
    public static String getAppLabel(String pkg) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        try {
            pm = LauncherPaths.getContext().getPackageManager();
            appInfo = pm.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 应用未安装时没有label
        if (appInfo == null) {
            return null;
        }
        String label = (String) pm.getApplicationLabel(appInfo);
        return label;
    }

    /* 获得程序当前locale字符串 */
    public static String getLocaleString(Context context) {
        // Uses the configuration's locale at call time in Locale.toString form, such as "en_US".
        return context.getResources().getConfiguration().locale.toString();
    }

    /* 加载drawable */
    public static Drawable loadScaledDrawable(Resources res, String name, String packageName) {
        // Resolves the drawable by name in the given package's Resources; an unknown name (id 0)
        // returns null. A first pass with inJustDecodeBounds reads only the size, then that stream
        // is closed. Larger images are decoded again through BitmapUtils with a sample size from
        // computeSampleSize and wrapped using this app's Resources; smaller ones load as an
        // ordinary drawable from the source Resources. A missing resource is printed and yields
        // null.
        final String type = "drawable";
        Drawable draw = null;
        final int id = res.getIdentifier(name, type, packageName);
        if (id != 0) {
            try {
                InputStream is = res.openRawResource(id);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                closeQuietly(is);
                options.inJustDecodeBounds = false;
                // Either side over its limit triggers sampling: at density 1 the limit is 70 px,
                // so a 140x60 image takes this branch although its height fits.
                if (options.outHeight > maxDrawableHeight || options.outWidth > maxDrawableWidth) {
                    Bitmap full = Bitmap.createBitmap(maxDrawableWidth, maxDrawableHeight,
                            Bitmap.Config.ARGB_8888);
                    options.inSampleSize = BitmapUtils.computeSampleSize(options, maxDrawableWidth,
                            maxDrawableHeight);
                    full = BitmapUtils.decodeResource(res, id, options);
                    BitmapDrawable dra = new BitmapDrawable(LauncherPaths.getContext().getResources(), full);
                    draw = dra;
                } else {
                    draw = res.getDrawable(id);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return draw;
    }


    /**
     * 从主题包里获得preview bitmap
     */
    public static Bitmap decodePreviewBitmap(InputStream zip) {

        // Fixed sample size 5; BitmapFactory rounds inSampleSize down to a power of two, so the
        // preview may come out at a quarter of each side rather than a fifth.
        return decodePreviewBitmapSampled(zip, 5);
    }

    /**
     * Reads the zip stream entry by entry and returns the decoded first non-directory entry whose
     * file name starts with "preview"; the whole entry is buffered in memory first so
     * BitmapFactory gets a complete stream. A failing entry is printed and the search moves on;
     * with no match, or data BitmapFactory cannot decode, the result is null. scale becomes
     * inSampleSize.
     */
    public static Bitmap decodePreviewBitmapSampled(InputStream zip, int scale) {
        Bitmap bitmap = null;
        ZipInputStream zipin = null;
        final int bufSize = 1024 * 64;
        try {
            zipin = new ZipInputStream(new BufferedInputStream(zip));
            ZipEntry ze;
            while ((ze = zipin.getNextEntry()) != null) {
                try {
                    final String name = getFileName(ze.getName());
                    // Matching uses the file name only, so "preview_big.png" at any depth
                    // qualifies, and the first match in archive order wins.
                    if (ze.isDirectory() || name == null || !name.startsWith("preview")) {
                        continue;
                    }

                    byte[] buffer = new byte[bufSize];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int readLen;
                    // A ZipInputStream read returns -1 at the end of the current entry, so this
                    // loop copies exactly one entry.
                    while ((readLen = zipin.read(buffer)) > 0) {
                        baos.write(buffer, 0, readLen);
                    }
                    baos.flush();
                    baos.close();
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = scale;
                    return BitmapFactory.decodeStream(bais, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            zipin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Text after the last separator; with none, lastIndexOf gives -1 and the whole string is
     * returned. "res/drawable/a.png" gives "a.png", and a directory entry such as "res/" gives an
     * empty string.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }


    /**
     * 获得label文件路径
     */
    public static String getLabelFilePath(String pkgname) {
        // The file name is spelled "lable.theme"; writeLabelFile and writeLabelFromApk build the
        // same name, so reader and writers stay in step.
        return getThemeFolderPath(pkgname) + "lable.theme";
    }


    /**
     * Extracted items are stored with a ".theme" extension inside the theme folder: ("abc",
     * "preview_big") gives ".../themes/abc.theme/preview_big.theme".
     */
    public static String getThemeFilePathInFolder(String pkgName, String name) {
        return getThemeFolderPath(pkgName) + name + ".theme";
    }


    /**
     * 获取临时文件夹路径
     */
    public static String getTempThemeFolder(String theme) {
        // Not cached, unlike getThemesDir; the temp tree sits beside the themes directory and is
        // removed by deleteTempThemeFolder at the end of the install pipelines.
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/." + "dxhome" + "/tempthemes/" + theme + ".theme" + File.separator;
    }

    /**
     * 获取文件夹形式的主题文件路径
     */
    public static String getInternalThemeFolder(String theme) {
        // Internal-storage counterpart of getThemeFolderPath, also ending in a separator.
        return getInternalThemesDir() + theme + ".theme" + File.separator;
    }

    /**
     * 获取文件夹型产品文件
     */
    public static String getThemeFileInFolder(String pkgname, String icon) {
        // First location loadIconBitmap checks, inside the internal themes tree.
        return getInternalThemeFolder(pkgname) + icon + ".theme";
    }

    /**
     * 获得主题图标的bitmap
     */
    public static Bitmap loadIconBitmap(String pkgname, String icon) {
        // Tries three places in order: the internal theme folder, the external theme folder, then
        // the installed-theme drawable from getInstalledThemeFile, moving on only when the
        // previous file does not exist. The last candidate is decoded even if it is missing too,
        // and any failure, including OutOfMemoryError (after which a GC is requested), yields
        // null.
        Bitmap bitmap = null;
        String path = getThemeFileInFolder(pkgname, icon);
        File iconFile = new File(path);
        if (!iconFile.exists()) {
            path = getThemeFilePathInFolder(pkgname, icon);
        }
        if (!new File(path).exists()) {
            path = getInstalledThemeFile(pkgname, icon);
        }
        try {
            bitmap = BitmapUtils.decodeFile(path, 0, 0);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A picture of a theme installed under LauncherPaths.THEMES_DIR (its id is its folder):
     * res/drawable/name.b, else name.png, the name in drawable form ("com.a|com.a.b" is "com_a_com_a_b").
     */
    public static String getInstalledThemeFile(String theme, String name) {
        // ".b" is chosen whenever that file exists; otherwise the ".png" path is returned without
        // checking that it exists.
        String path = LauncherPaths.THEMES_DIR + theme + "/res/drawable/" + ThemeComponentProvider.toDrawableName(name);
        return new File(path + ".b").exists() ? path + ".b" : path + ".png";
    }

    /**
     * 获得主题图标的Drawable
     */
    public static Drawable loadIconDrawable(String pkgname, String icon) {
        // Returns null rather than an empty drawable when loadIconBitmap found nothing; the
        // drawable uses this app's Resources for density.
        Bitmap bitmap = loadIconBitmap(pkgname, icon);
        Drawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(LauncherPaths.getContext().getResources(), bitmap);
        }

        return drawable;
    }

    /**
     * 读取Lable.theme 文件
     */
    public static String readLabelFile(String pkgname) {
        // Concatenates every line without separators, so a label written across lines comes back
        // joined. A missing file or read error is printed and gives null; an empty file gives "".
        String result = null;
        BufferedReader buffer = null;
        StringBuffer strdata = new StringBuffer();
        try {
            buffer = new BufferedReader(new FileReader(getLabelFilePath(pkgname)));
            String line;
            while ((line = buffer.readLine()) != null) {
                strdata.append(line);
            }
            result = strdata.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 在后台线程处理主题
     */
    public static void processThemeAsync(String pkgName) {
        // Only queues the task; nothing about its outcome is returned to the caller.
        ThreadUtil.execute(new ThemeProcessTask(pkgName));
    }

    /**
     * Drops what is kept of a theme off the calling thread: its theme folder and its cached
     * thumbnail.
     */
    public static void clearThemeCacheAsync(final String themeId) {
        // The folder path uses the id without "#PANDORA", while the thumbnail name keeps the id
        // exactly as given, so "abc#PANDORA" removes ".../abc.theme/" and
        // "<thumbnails>abc#PANDORA.b".
        ThreadUtil.execute(new Runnable() {
            public void run() {
                String pkg = isPandoraPackage(themeId) ? themeId.substring(0, themeId.length() - "#PANDORA".length()) : themeId;
                deleteRecursively(new File(getThemeFolderPath(pkg)));
                new File(LauncherPaths.thumbnailsDir + themeId + ".b").delete();
            }
        });
    }

    /**
     * 递归删除文件或文件夹
     */
    public static void deleteRecursively(File file) {
        // Children go first so each directory is empty when its own delete runs; delete results
        // are ignored, and a path that is neither file nor directory, such as a missing one, is
        // left alone.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }

    /**
     * 去掉图片扩展名，并按主题类型转换图标名
     */
    private static String normalizeIconName(String pkgName, String name) {
        // Only the four listed extensions are removed, at the last dot: "icon.png" becomes "icon",
        // "a.b.ic" becomes "a.b", "icon.gif" stays. Packages matched by isMiuiThemePackage or
        // isAimoxiuThemePackage then go through their mapper's mapName, so output file names
        // depend on the package as well as the entry name.
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".ic") || name.endsWith(".xml")) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        if (isMiuiThemePackage(pkgName)) {
            name = MiuiIconNameMapper.mapName(name);
        } else if (isAimoxiuThemePackage(pkgName)) {
            name = MoxiuIconNameMapper.mapName(name);
        }
        return name;
    }

    /**
     * 是否是已知的第三方主题包名
     */
    public static boolean isThirdPartyThemePackage(String packageName) {
        // Prefixes are compared after lowercasing, so case differences in the package name still
        // match; null gives false.
        boolean result = false;
        if (packageName != null) {
            String lower = packageName.toLowerCase();
            if (lower.startsWith("com.daldato.app.theme.dx_theme") || lower.startsWith("com.nd.android.pandatheme")
                    || lower.startsWith("net.qihoo.launcher.theme") || lower.startsWith("com.gau.go.launcherex.theme")
                    || lower.startsWith("com.miui.themeapk") || lower.startsWith("aimoxiu.theme")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 主题应用已安装或主题文件存在
     */
    public static boolean isThemeAvailable(String packageName) {
        // && binds tighter than ||, so the test is (not a known package and installed) or the
        // external ".theme" file exists. An installed package matched by isKnownThemePackage
        // therefore counts only when its file is present.
        return !isKnownThemePackage(packageName) && isPackageInstalled(LauncherPaths.getContext(), packageName)
                || new File(getThemeFileFromPackage(packageName)).exists();
    }


    /**
     * 解析所有theme内容
     */
    public static void unpackBuiltInThemeAsync(final String pkgName, final boolean sync) {
        // sync true runs unpackBuiltInTheme on the calling thread; false queues an
        // UnpackBuiltInThemeTask.
        if (!sync) {
            ThreadUtil.execute(new UnpackBuiltInThemeTask(pkgName));
        } else{
            unpackBuiltInTheme(pkgName);
        }
    }

    /**
     * sync true runs the install on the calling thread; false queues an InstallThemeTask.
     */
    public static void installThemeFromFileAsync(final String filePath, final String pkg, final boolean sync) {
        if (!sync) {
            ThreadUtil.execute(new InstallThemeTask(filePath, pkg));
        } else
            installThemeFromFile(filePath, pkg);
    }

    /**
     * 安装一个压缩包(解析zip和安装一些miuiapk)到指定目录的主题
     */
    public static void installThemeFromFile(final String filePath, final String pkg) {
        // Steps must keep this order: folders exist before any writeStreamToFile call, which does
        // not create parents; extractLauncherZip leaves MIUI.mtz in the temp folder for
        // extractMiuiMtz, whose "icons" and "com.miui.home" copies feed extractIconZips; the label
        // is read from the source file before it is deleted at the end; fixFolderIcons and
        // resizePreviews work on the extracted ".theme" files. The completion broadcast goes out
        // before temp data and the source file are removed.
        long timeStart = System.currentTimeMillis();
        //创建文件夹
        ensureDirectory(getThemeFolderPath(pkg));
        // Temporary unpack area under tempthemes, kept apart from the theme folder so intermediate
        // archives never show up as theme content.
        ensureDirectory(getTempThemeFolder(pkg));

        // 提取.mtz文件
        extractLauncherZip(filePath, pkg);

        // 提取miui图标
        extractMiuiMtz(pkg);

        // 提取2个icons文件
        //或来自com.miui.home里面的
        extractIconZips(pkg);

        // 写label.theme文件
        writeLabelFromApk(filePath, pkg);

        // 文件夹icon打散
        fixFolderIcons(pkg);
        // 生成大小两个preview文件
        resizePreviews(pkg);

        // 发广播
        broadcastInstalled(pkg);
        // 删除临时文件夹
        deleteTempThemeFolder(pkg);

        //删除原文件
        new File(filePath).delete();
    }

    /**
     * Opens the MIUI.mtz that extractLauncherZip left in the temp folder. Entries named exactly
     * "icons" or "com.miui.home" are copied to the temp folder for extractIconZips; entries
     * containing "preview_launcher_0" or "default_wallpaper" go straight into the theme folder
     * under their normalized name. Any exception, such as a missing mtz, ends the scan silently.
     */
    private static void extractMiuiMtz(String pkgName) {
        if (pkgName == null) {
            return;
        }
        ZipInputStream zipis = null;
        try {
            //获得mtz文件
            String path = getTempThemeFolder(pkgName) + "MIUI.mtz";
            zipis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
            ZipEntry ze;
            String name;
            while (true) {
                ze = zipis.getNextEntry();
                name = ze.getName();
                if (name == null) {
                    break;
                }
                if ("icons".equals(name)
                        || "com.miui.home".equals(name)) {
                    // writeStreamToFile consumes only the current entry and leaves the zip stream
                    // open, so getNextEntry can continue afterwards.
                    writeStreamToFile(zipis, getTempThemeFile(pkgName, name));
                } else if (name.contains("preview_launcher_0")
                        || name.contains("default_wallpaper")) {
                    writeStreamToFile(zipis, getThemeFilePathInFolder(pkgName, normalizeIconName(pkgName, getFileName(name))));
                }
            }
        } catch (Exception e) {
        } finally {
            if (zipis != null) {
                try {
                    zipis.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Scans the downloaded archive: any entry whose path contains "ic_launcher" is saved as the
     * theme's ic_launcher item, so with several such entries the last one wins; any ".mtz" entry
     * is saved as the temp MIUI.mtz, again last one winning. A failing entry is skipped, and an
     * unreadable archive leaves nothing written.
     */
    private static void extractLauncherZip(String filePath, String pkg) {
        if (pkg == null) return;
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(new BufferedInputStream(new FileInputStream(filePath)));

            ensureDirectory(getThemeFolderPath(pkg));
            ensureDirectory(getTempThemeFolder(pkg));
            ZipEntry zipEntry;
            String zipEntryName;
            while ((zipEntry = is.getNextEntry()) != null) {
                try {
                    zipEntryName = zipEntry.getName();
                    /* go 主题 直接提取图标文件 */
                    if (zipEntryName.contains("ic_launcher")) {
                        String name = ("ic_launcher");
                        writeStreamToFile(is, getThemeFilePathInFolder(pkg, normalizeIconName(pkg, name)));
                        /* miui主题 */
                    } else if (zipEntryName.endsWith(".mtz")) {
                        writeStreamToFile(is, getTempThemeFile(pkg, "MIUI.mtz"));
                    }
                } catch (Exception e) {

                }
            }
        } catch (IOException e) {

        } catch (Resources.NotFoundException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * 导入一个theme zip文件
     */
    public static void importThemeAsync(final String path, final String pkgname, final boolean auto) {
        // auto true imports on the calling thread; false queues an ImportThemeTask.
        if (!auto) {
            ThreadUtil.execute(new ImportThemeTask(path, pkgname));
        } else
            importThemeFromFile(path, pkgname);
    }

    /**
     * 一个文件流写入另一个文件
     */
    private static void writeStreamToFile(InputStream stream, String name) {
        // Copies until read returns 0 or -1, which on a ZipInputStream is the end of the current
        // entry. The input stream is never closed here, so the caller keeps ownership and can move
        // to the next entry. The target is created or truncated, but its parent directory must
        // already exist; I/O errors are swallowed, possibly leaving a partial file.
        FileOutputStream os = null;
        try {
            File file = new File(name);

            os = new FileOutputStream(file);
            byte[] buf = new byte[1024 * 64];
            int currLen;
            while ((currLen = stream.read(buf)) > 0) {
                os.write(buf, 0, currLen);
            }
            os.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Same tail as installThemeFromFile, but the sources are the installed theme app itself: the
     * mtz bundled in its assets and its ic_launcher drawable, with the label taken from the
     * installed app rather than an archive. No source file is deleted.
     */
    public static void unpackBuiltInTheme(final String pkg) {
        // 提取mtz文件
        extractBuiltInMtzFromAssets(pkg);
        // 提取图标
        copyLauncherIcon(pkg);
        // 提取2个icons文件
        //或来自com.miui.home里面的
        extractIconZips(pkg);
        // 写label.theme文件
        writeLabelFile(pkg);

        // 文件夹icon打散
        fixFolderIcons(pkg);
        // 生成大小两个preview文件
        resizePreviews(pkg);
        // 发广播安装完成
        broadcastInstalled(pkg);
        // 删除临时文件
        deleteTempThemeFolder(pkg);
    }

    /**
     * 读取miui的主题
     */
    private static void extractBuiltInMtzFromAssets(String pkg) {
        // Opens the theme app's own assets through a package context. With several ".mtz" files
        // under built_in_theme the last listed one is used, each earlier stream being closed when
        // replaced. Entry handling matches extractMiuiMtz, and closing the zip stream also closes
        // the asset stream it wraps. A missing package or asset folder ends the method silently.
        int flag = Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY;
        ZipInputStream zipis = null;
        InputStream in = null;
        try {
            Context ctx = LauncherPaths.getContext().createPackageContext(pkg, flag);
            AssetManager assetsm = ctx.getAssets();
            String[] strings = assetsm.list("built_in_theme");
            for (int i = 0; i < strings.length; i++) {
                String name = strings[i];
                if (name.endsWith(".mtz")) {
                    closeQuietly(in);
                    in = assetsm.open("built_in_theme/" + name);
                }
            }
            zipis = new ZipInputStream(new BufferedInputStream(in));

            ensureDirectory(getThemeFolderPath(pkg));
            ensureDirectory(getTempThemeFolder(pkg));

            ZipEntry ze;
            String name;
            while ((ze = zipis.getNextEntry()) != null) {
                try {
                    name = ze.getName();
                    if ("icons".equals(name) || "com.miui.home".equals(name)) {
                        writeStreamToFile(zipis, getTempThemeFile(pkg, name));
                    } else if (name.contains("preview_launcher_0") || name.contains("default_wallpaper")) {
                        writeStreamToFile(zipis, getThemeFilePathInFolder(pkg, normalizeIconName(pkg, getFileName(name))));
                    }
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
        } catch (Resources.NotFoundException e) {
        } catch (PackageManager.NameNotFoundException e) {
        } finally {
            if (zipis != null) {
                try {
                    zipis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 提取主题应用的ic_launcher图标
     */
    private static void copyLauncherIcon(String pkg) {
        // Copies the app's ic_launcher drawable bytes as stored in the package, without decoding,
        // to the theme folder under the normalized name; a package without that resource writes
        // nothing.
        if (pkg == null) {
            return;
        }
        PackageManager pm = LauncherPaths.getContext().getPackageManager();
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            Resources res = pm.getResourcesForApplication(pkg);
            int id = res.getIdentifier("ic_launcher", "drawable", pkg);
            if (id != 0) {
                input = res.openRawResource(id);
                String path = getThemeFilePathInFolder(pkg, normalizeIconName(pkg, "ic_launcher"));
                File newFile = new File(path);
                fos = new FileOutputStream(newFile);
                byte[] buffer = new byte[1024 * 64];
                int readLen;
                while ((readLen = input.read(buffer)) > 0) {
                    fos.write(buffer, 0, readLen);
                }
                fos.flush();
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * 源itzip中Icon压缩包解析
     */
    private static void extractIconZips(String pkgName) {
        // Looks in the temp folder for the files saved as "icons" and "com.miui.home". Every entry
        // of "icons" becomes a ".theme" file under its normalized base name; from "com.miui.home"
        // only entries whose name starts with "workspace_seekpoint" are kept. Failures to open or
        // read a file are ignored.
        if (pkgName == null) {
            return;
        }
        String parentPath = getTempThemeFolder(pkgName);
        File parent = new File(parentPath);
        File[] files = parent.listFiles();
        ZipInputStream zipis = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String path = files[i].getAbsolutePath();
                if (path.endsWith("icons")) {
                    try {
                        zipis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
                        ZipEntry ze;
                        while (true) {
                            ze = zipis.getNextEntry();
                            // getNextEntry returns null after the last entry, which ends the copy.
                            if (ze == null) {
                                break;
                            }
                            writeStreamToFile(zipis, getThemeFilePathInFolder(pkgName, normalizeIconName(pkgName, getFileName(ze.getName()))));
                        }
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    } finally {
                        if (zipis != null) {
                            try {
                                zipis.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else if (path.endsWith("com.miui.home")) {
                    try {
                        zipis = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
                        ZipEntry ze;
                        String name;
                        while (true) {
                            ze = zipis.getNextEntry();
                            if (ze == null) {
                                break;
                            }
                            name = getFileName(ze.getName());
                            if (name.startsWith("workspace_seekpoint")) {
                                writeStreamToFile(zipis, getThemeFilePathInFolder(pkgName, normalizeIconName(pkgName, name)));
                            }
                        }
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    } finally {
                        if (zipis != null) {
                            try {
                                zipis.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 写入主题名到label.theme文件
     */
    private static void writeLabelFile(String pkgName) {
        // The label comes from the installed app via getAppLabel and then stripIconNameDeletes; an
        // uninstalled app gives null and no file is written.
        if (pkgName == null) {
            return;
        }

        String lable = stripIconNameDeletes(getAppLabel(pkgName));

        BufferedWriter buffer = null;
        if (lable != null) {
            try {
                // getThemeFolderPath already ends in a separator; the doubled separator still
                // resolves to the same "lable.theme" that getLabelFilePath reads.
                String path = getThemeFolderPath(pkgName) + File.separator + "lable.theme";
                buffer = new BufferedWriter(new FileWriter(path));
                buffer.write(lable);
            } catch (IOException e) {
            } finally {
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }


    /**
     * For packages matched by isAimoxiuThemePackage, dx_theme_icon_back is copied to
     * ic_launcher_folder_back_v2 when that is missing; for isMiuiThemePackage, preview_big is
     * copied over preview_small so resizePreviews can later produce both sizes from one picture.
     * mergeFolderIcons then runs for every package, but an IOException during a copy skips it.
     */
    private static void fixFolderIcons(String pkgName) {
        try {
            if (isAimoxiuThemePackage(pkgName)) {
                File target = new File(getThemeFilePathInFolder(pkgName, "ic_launcher_folder_back_v2"));
                if ((!target.exists())) {
                    File file = new File(getThemeFilePathInFolder(pkgName, "dx_theme_icon_back"));
                    if (file.exists()) {
                        copyFile(file, target);
                    }
                }
            } else if (isMiuiThemePackage(pkgName)) {
                File bg = new File(getThemeFilePathInFolder(pkgName, "preview_big"));
                File border = new File(getThemeFilePathInFolder(pkgName, "preview_small"));
                if (bg.exists()) {
                    copyFile(bg, border);
                }
            }

            // 合并注入图标
            mergeFolderIcons(pkgName);
        } catch (IOException e) {
        }
    }

    /**
     * Produces ic_recentinstall_folder_v2 and ic_recentopen_folder_v2 from the folder front and
     * back pictures: with only one present, it is copied to both; with both, the back is drawn and
     * the front painted over it at the top-left on a canvas the back's size, saved as PNG to both
     * targets; with neither, nothing happens. A failed decode returns without writing.
     */
    private static void mergeFolderIcons(String pkg) {
        String frontPath = getThemeFilePathInFolder(pkg, "ic_launcher_folder_v2");
        String backPath = getThemeFilePathInFolder(pkg, "ic_launcher_folder_back_v2");
        File p = new File(backPath);
        File f = new File(frontPath);
        if (!p.exists() && f.exists()) {
            try {
                File recentOpenFile = new File(getThemeFilePathInFolder(pkg, "ic_recentopen_folder_v2"));
                copyFile(f, recentOpenFile);
                File recentInstallFile = new File(getThemeFilePathInFolder(pkg, "ic_recentinstall_folder_v2"));
                copyFile(f, recentInstallFile);
            } catch (IOException e) {
            }
        } else if (!f.exists() && p.exists()) {
            try {
                File recentInstallFile = new File(getThemeFilePathInFolder(pkg, "ic_recentinstall_folder_v2"));
                copyFile(p, recentInstallFile);
                File recentOpenFile = new File(getThemeFilePathInFolder(pkg, "ic_recentopen_folder_v2"));
                copyFile(p, recentOpenFile);
            } catch (IOException e) {
            }
        } else if (f.exists() && p.exists()) {
            //合并图象
            Bitmap pb = BitmapUtils.decodeFile(backPath, 0, 0);
            Bitmap fb = BitmapUtils.decodeFile(frontPath, 0, 0);
            if (pb == null || fb == null) {
                return;
            }
            // The front image is not scaled, so any part of it beyond the back's bounds is cut
            // off.
            Bitmap bitmap = Bitmap.createBitmap(pb.getWidth(), pb.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(pb, 0, 0, null);
            canvas.drawBitmap(fb, 0, 0, null);
            //保存
            BitmapUtils.saveBitmap(bitmap, new File(getThemeFilePathInFolder(pkg,
                    "ic_recentinstall_folder_v2")),
                    Bitmap.CompressFormat.PNG);
            BitmapUtils.saveBitmap(bitmap, new File(getThemeFilePathInFolder(pkg,
                    "ic_recentopen_folder_v2")),
                    Bitmap.CompressFormat.PNG);
        }
    }

    /**
     * 修改生成图片大小
     */
    private static void resizePreviews(String pkg) {
        // Rewrites in place every file in the theme folder whose name contains "preview_big" or
        // "preview_small", loading it scaled to the big (200x333 dp) or small (74x120 dp) target
        // and saving as PNG. One ImageLoadOptions instance is shared, so the target size is set
        // again before each load.
        String path = getThemeFolderPath(pkg);
        File parent = new File(path);
        File[] files = parent.listFiles();
        if (files != null) {
            if (files.length > 0) {
                Object mLock = new Object();
                ImageLoadOptions options = new ImageLoadOptions(mLock);
                options.scaleType = 1;
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains("preview_big")) {
                        options.targetWidth = ThemeFileManager.bigPreviewWidth;
                        options.targetHeight = ThemeFileManager.bigPreviewHeight;
                        Bitmap bitmap = BitmapUtils.loadBitmap(LauncherPaths.getContext(),
                                files[i].getAbsolutePath(), options);
                        BitmapUtils.saveBitmap(bitmap, new File(files[i]
                                .getAbsolutePath()), Bitmap.CompressFormat.PNG);

                    } else if (files[i].getName().contains("preview_small")) {

                        options.targetWidth = ThemeFileManager.smallPreviewWidth;
                        options.targetHeight = ThemeFileManager.smallPreviewHeight;
                        Bitmap bitmap = BitmapUtils.loadBitmap(LauncherPaths.getContext(),
                                files[i].getAbsolutePath(), options);
                        BitmapUtils.saveBitmap(bitmap, new File(files[i]
                                .getAbsolutePath()), Bitmap.CompressFormat.PNG);
                    }
                }
            }
        }
    }

    /**
     * 安装成功的广播
     */
    static void broadcastInstalled(String pkg) {
        // Restricted to this app's own package, so only its receivers get it; the theme id travels
        // in the extra named here.
        Intent intent = new Intent("daldato.intent.action.inner_install_filestheme_finished");
        intent.setPackage(LauncherPaths.getContext().getPackageName());
        intent.putExtra("extra_files_theme_pkgname", pkg);
        LauncherPaths.getContext().sendBroadcast(intent);
    }

    /**
     * Loads the archive through the shared PandoraHub to read its label, which goes through
     * stripIconNameDeletes into "lable.theme". Whenever a hub was obtained, the APK is unloaded
     * afterwards, whether a label was found, missing or failed to write. A missing file or null
     * pkg writes nothing.
     */
    private static void writeLabelFromApk(String apk, String pkg) {
        PandoraHub hub = null;
        BufferedWriter buffer = null;
        if (pkg != null) {
            String lable = null;
            if (new File(apk).exists()) {
                hub = PandoraHub.peekInstance();
                // Paths starting with "/data/" are loaded with flags 65539, others with 3; the
                // load result alone decides whether a label is attempted.
                if (loadPandoraApk(hub, apk, apk.startsWith("/data/") ? 65539 : 3)) {
                    lable = stripIconNameDeletes(getApkLabel(hub.getApkInfoByPath(apk)));
                }
            }

            if (lable != null) {
                try {
                    String path = getThemeFolderPath(pkg) + File.separator + "lable.theme";
                    buffer = new BufferedWriter(new FileWriter(path));
                    buffer.write(lable);
                    buffer.flush();
                } catch (IOException e) {
                } finally {
                    if (hub != null) {
                        hub.unloadApk(apk);
                    }
                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                if (hub != null) {
                    hub.unloadApk(apk);
                }
            }

        }
    }

    /**
     * sync true runs deleteThemeNow on the calling thread; false queues a DeleteThemeTask.
     */
    public static void deleteThemeAsync(final String pkg, final boolean sync) {
        if (!sync) {
            ThreadUtil.execute(new DeleteThemeTask(pkg));
        } else {
            deleteThemeNow(pkg);
        }
    }

    /**
     * 导入一个主题
     */
    public static void importThemeFromFile(String zipPath, final String packageName) {
        //提取主题
        extractDrawablesFromZip(zipPath, packageName);

        //写主题内容lable.theme
        writeLabelFromApk(zipPath, packageName);

        // 清理文件夹
        cleanThemeFolder(packageName);

        // 文件夹icon打散
        fixFolderIcons(packageName);

        // 生成大小两个preview文件
        resizePreviews(packageName);

        // 发广播安装完成
        broadcastInstalled(packageName);

        //删除原文件
        new File(zipPath).delete();
    }

    /**
     * 安装一个导入的主题文件
     */
    public static void deleteThemeNow(final String packageName) {
        // 提取moxiu图标
        extractMoxiuIcons(packageName);

        // 写label.theme文件
        writeLabelFile(packageName);

        // 清理文件夹
        cleanThemeFolder(packageName);

        // 文件夹icon打散
        fixFolderIcons(packageName);

        // 生成大小两个preview文件
        resizePreviews(packageName);

        // 发广播安装完成
        broadcastInstalled(packageName);
    }

    /**
     * Decodes and renames before deleting, so ".ic" files are turned into ".theme" files first and
     * the leftover ".ic" sources removed afterwards. importThemeFromFile and deleteThemeNow run it
     * before fixFolderIcons, which looks for ".theme" names.
     */
    public static void cleanThemeFolder(String pkg) {
        String path = getThemeFolderPath(pkg);
        renameThemeFiles(path);
        deleteIcFiles(pkg);
    }

    /**
     * Removes only files ending in ".ic"; a missing folder (listFiles null) returns at once.
     */
    private static void deleteIcFiles(String pkg) {
        String path = getThemeFolderPath(pkg);
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (!name.endsWith(".ic"))
                continue;
            files[i].delete();
        }
    }

    /**
     * For each regular file, content without a PNG or JPEG header goes to decodeIcFile, which acts
     * only on names ending ".ic"; an image file has its last extension replaced by ".theme", so
     * "icon.png" becomes "icon.theme" and an ".ic" file that is already a plain image is renamed
     * rather than decoded.
     */
    public static void renameThemeFiles(String path) {
        if (!TextUtils.isEmpty(path)) {
            File parent = new File(path);
            if (parent.exists()) {
                String[] list = parent.list();
                String parentPath = parent.getAbsolutePath();
                // The names are listed once up front, so ".theme" files written by decodeIcFile
                // during the loop are not visited again.
                for (String name : list) {
                    String filePath = parentPath + File.separator + name;
                    File file = new File(filePath);
                    if (file.isFile()) {
                        if (!isImageFile(filePath)) {
                            decodeIcFile(filePath);
                        } else {
                            file.renameTo(new File(
                                    file.getAbsolutePath().substring(
                                            0, file.getAbsolutePath().lastIndexOf(".")) + ".theme"));
                        }
                    }
                }
            }
        }
    }

    /**
     * 识别aimoxiu的主题包，将里面的图标一一散开
     */
    private static void extractMoxiuIcons(String pkg) {
        // Reads drawables named by the theme_moxiu_icon_name array out of the installed package.
        // The entry's extension is dropped for the resource lookup and decides the destination:
        // names ending ".ic" are saved as ".ic" files for later decoding, others as ".theme". An
        // entry "clock.ic" looks up drawable "clock" and writes getIconFilePath(pkg,
        // normalizeIconName(pkg, "clock.ic")). Entries with no resource are skipped.
        if (pkg != null) {
            InputStream input = null;
            ensureDirectory(getThemeFolderPath(pkg));
            try {
                PackageManager pm = LauncherPaths.getContext().getPackageManager();
                Resources res = pm.getResourcesForApplication(pkg);
                String name;
                int id;
                if (moxiuIconNames == null) {
                    moxiuIconNames = LauncherPaths.getContext().getResources().getStringArray(R.array.theme_moxiu_icon_name);
                }
                for (int i = 0; i < moxiuIconNames.length; i++) {
                    name = moxiuIconNames[i];
                    if (name.endsWith(".ic") || name.endsWith(".jpg") || name.endsWith(".png")) {
                        name = name.substring(0, name.lastIndexOf("."));
                    }
                    id = res.getIdentifier(name, "drawable", pkg);
                    if (id > 0) {
                        input = res.openRawResource(id);
                        writeStreamToFile(input, moxiuIconNames[i].endsWith(".ic") ? getIconFilePath(pkg, normalizeIconName(pkg, moxiuIconNames[i])) : getThemeFilePathInFolder(pkg, normalizeIconName(pkg, moxiuIconNames[i])));
                        // Each resource stream is closed right after its copy, so only the last
                        // one opened can still be open when the finally block runs.
                        closeQuietly(input);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 把下载的主题文件移到主题文件夹
     */
    public static void moveThemeFile(String filePath, String name, String pkg) {
        // A destination of different length is treated as stale and deleted; one of the same
        // length is kept and the source left where it is. The move is a rename, which may fail
        // across file systems, and ThemeFileMovedTask is queued only after a successful rename.
        File src = new File(filePath);
        File dst = new File(getThemeFileFromPackage(pkg));
        if (dst.exists() && src.length() != dst.length()) {
            dst.delete();
        }
        if (src.exists() && !dst.exists()) {
            ensureDirectory(getThemesDir());
            if (src.renameTo(dst)) {
                ThreadUtil.execute(new ThemeFileMovedTask(pkg));
            }
        }
    }

    /**
     * 从zip中提取drawable图片
     */
    private static void extractDrawablesFromZip(String zipPath, String pkg) {
        // Takes every entry whose path contains "drawable"; names ending ".ic" go to the ".ic"
        // path for cleanThemeFolder to decode, others to the ".theme" path, both after
        // normalizeIconName. Per-entry errors are printed and skipped.
        if (pkg == null) {
            return;
        }
        ZipInputStream zipis = null;
        try {
            zipis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            ensureDirectory(getThemeFolderPath(pkg));
            ZipEntry ze;
            while ((ze = zipis.getNextEntry()) != null) {
                try {
                    String entryName = ze.getName();
                    if (entryName.contains("drawable")) {
                        String name = getFileName(entryName);
                        writeStreamToFile(zipis, name.endsWith(".ic") ? getIconFilePath(pkg, normalizeIconName(pkg, name)) : getThemeFilePathInFolder(pkg, normalizeIconName(pkg, name)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
        } catch (Resources.NotFoundException e) {
        } finally {
            if (zipis != null) {
                try {
                    zipis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除临时文件夹
     */
    private static void deleteTempThemeFolder(String pkg) {
        // Removes this theme's whole tempthemes folder, including MIUI.mtz and the "icons" and
        // "com.miui.home" copies.
        deleteRecursively(new File(getTempThemeFolder(pkg)));
    }


    /**
     * 确保文件夹存在
     */
    public static boolean ensureDirectory(String dir) {
        // A regular file at the path is deleted so a directory can take its place. The mkdirs
        // result is not checked, so true means only that no exception was thrown, not that the
        // directory now exists.
        boolean ok = true;
        try {
            File file = new File(dir);
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }
            boolean folderExit = file.exists();
            if (!folderExit) {
                file.mkdirs();
            }
        } catch (Exception ex) {
            ok = false;
        }
        return ok;
    }


    /**
     * 使用 BufferedInputStream 和 BufferedOutputStream 缓冲输入/输出流来复制文件
     */
    public static void copyFile(File src, File dst) throws IOException {
        // Creates or truncates dst; unlike the other copy helpers it lets IOException reach the
        // caller, which is how fixFolderIcons stops before mergeFolderIcons. Both streams are
        // closed in the finally block.
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(src));
            outBuff = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }

            outBuff.flush();
        } finally {
            if (inBuff != null)
                inBuff.close();
            if (outBuff != null)
                outBuff.close();
        }
    }


    /**
     * Reads the whole file into memory and compares the hex of its first nine bytes with the two
     * 18-digit header strings; files shorter than nine bytes give a shorter string and never count
     * as images. Read errors give false.
     */
    private static boolean isImageFile(String filePath) {
        FileInputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            is = new FileInputStream(filePath);
            out = new ByteArrayOutputStream();
            byte[] buffer;
            buffer = new byte[1024];
            int count = -1;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Only the first nine bytes of this array take part in the comparison below.
            byte[] total = out.toByteArray();

            // PNG 或 JPEG 文件头
            if (toHexHeader(total).equals("89504E470D0A1A0A00") || toHexHeader(total).equals("FFD8FFE000104A4649")) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {

        } finally {
            closeQuietly(is);
            closeQuietly(out);
        }
        return false;
    }

    /**
     * 解码加密的主题
     */
    public static void decodeIcFile(String filePath) {

        // Converts "x.ic" into "x.theme" beside it, deleting an existing "x.theme" first. Layout
        // read: one ignored byte, one byte kept as secondByte, a big-endian 32-bit length, then
        // the payload is taken as the last length bytes of the file. For a 1000-byte file with
        // length 900, available is 994 after the six header bytes, so 94 are skipped and 900 read,
        // then passed through unscrambleBytes and written out.
        if (filePath == null || "".equals(filePath) || !filePath.endsWith(".ic")) {
            return;
        }

        File icFile = new File(filePath);
        if (!icFile.exists() || icFile.isDirectory()) {
            return;
        }

        // Only the final ".ic" is replaced: "res/clock.ic" becomes "res/clock.theme".
        File tFile = new File(filePath.substring(0, filePath.length() - ".ic".length()) + ".theme");

        if (tFile.exists() && tFile.isFile()) {
            tFile.delete();
        }

        InputStream fIn;
        try {
            fIn = new FileInputStream(icFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        FileOutputStream outStream = null;
        ByteArrayInputStream bais = null;
        try {
            // The first byte is read and discarded; the second is later passed to unscrambleBytes
            // as sizeIndication.
            fIn.read();
            int secondByte = fIn.read();
            int length = readInt32(fIn, 0);
            // available() is taken as the count of remaining bytes, which is how a FileInputStream
            // on a regular file reports it.
            fIn.skip(fIn.available() - length);
            byte[] imageByte = new byte[fIn.available()];

            if (fIn.read(imageByte) != -1) {
                byte[] byteArray = unscrambleBytes(imageByte, imageByte.length, secondByte);
                try {
                    bais = new ByteArrayInputStream(byteArray);
                    outStream = new FileOutputStream(tFile);

                    byte[] buf = new byte[4 * 1024];
                    int len;

                    while ((len = bais.read(buf)) != -1) {
                        outStream.write(buf, 0, len);
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } catch (Exception e) {
                } finally {
                    if (bais != null) {
                        bais.close();
                    }

                    if (outStream != null) {
                        outStream.flush();
                        outStream.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 把前20个字节与从offset开始每隔一个字节的位置互换
    private static byte[] unscrambleBytes(byte[] arr, int imageLength, int sizeIndication) {
        // Swaps in place and returns the same array. offset = imageLength/2 + 2*sizeIndication,
        // and the swap runs only when 40 < offset < imageLength. With length 1000 and
        // sizeIndication 3, offset is 506, so arr[0] swaps with arr[506], arr[1] with arr[504],
        // and so on down to arr[19] with arr[468]. Outside that range the array comes back
        // untouched.
        if (arr != null) {
            int offset = (imageLength / 2) + (sizeIndication * 2);
            if (offset > 40 && offset < imageLength) {
                int limit = 20;
                byte temp;
                for (int i = 0; i < limit; ++i) {
                    temp = arr[i];
                    arr[i] = arr[offset];
                    arr[offset] = temp;
                    offset -= 2;
                }
            }
        }

        return arr;
    }

    /**
     * Turns up to nine bytes into two hex digits each, zero-padded and upper-cased: bytes 0x0A and
     * 0xFF give "0AFF". The & 0xFF maps negative Java bytes into 0–255 first.
     */
    private static String toHexHeader(byte[] data) {
        String result = "";
        for (int i = 0; i < (data.length > 9 ? 9 : data.length); i++) {
            String temp = Integer.toHexString(data[i] & 0xFF);
            if (temp.length() == 1) {
                result += "0" + temp;
            } else {
                result += temp;
            }
        }

        result = result.toUpperCase();
        return result;
    }

    /**
     * isLittleEndian 0 means big-endian: bytes 00 00 01 2C give 300, while any other value
     * reverses the weights and gives 0x2C010000 for the same bytes. OR-ing the four reads is
     * negative only if one returned -1, so a short stream throws EOFException.
     */
    private static int readInt32(InputStream in, int isLittleEndian) throws IOException {
        int b1 = in.read();
        int b2 = in.read();
        int b3 = in.read();
        int b4 = in.read();
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        } else {
            int r = isLittleEndian == 0 ? ((b1 & 255) << 24) + ((b2 & 255) << 16) + ((b3 & 255) << 8) + ((b4 & 255) << 0) : ((b1 & 255) << 0) + ((b2 & 255) << 8) + ((b3 & 255) << 16) + ((b4 & 255) << 24);
            return r;
        }
    }

    /**
     * 强制关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        // Swallows any Throwable from close and ignores null, so it can sit in finally blocks and
        // be called on streams that were never opened.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

}
