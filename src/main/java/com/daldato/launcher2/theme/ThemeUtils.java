/*
 * Static helpers that find, list, install and apply launcher themes, icon sets, icon backgrounds
 * and wallpapers kept as folders on internal and external storage. init must run first. It caches
 * the screen size normalized to portrait, the declared theme version and the service URL in static
 * fields. It then prepares the theme directories and prunes folders of packages that are no longer
 * installed. The list and find methods scan a root folder, treat each subfolder that has a preview
 * child as a theme, and build data objects from the folder name. The apply methods copy files or
 * set a bitmap, record the choice under CURRENT_THEME* preference keys, report to StatManager and
 * signal the caller's Handler, then hand off to a restart broadcast, a launcher relaunch or a
 * background thread.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.ThemeConstants;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.config.ConfigLoader;
import com.daldato.launcher2.config.ConfigParser$ConfigWallpaper;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.icon.IconSettings;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.IconBkgTheme;
import com.daldato.launcher2.theme.data.IconTheme;
import com.daldato.launcher2.theme.data.Theme;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.LauncherUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds only static state; every cached value is set by init or its steps and read back through
 * the getters, which return zero or null until then.
 */
public class ThemeUtils {
    /**
     * Read from the app's own manifest meta-data; stays null if the lookup in loadThemeVersion
     * fails.
     */
    private static String themeVersion;    
    /**
     * After initDisplayMetrics, width holds the smaller raw display side and height the larger
     * one, possibly rounded to 800.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Copied once from ServerEnvironment.themeServiceUrl by initUrl, so later changes there are
     * seen only after initUrl runs again.
     */
    private static String URL;   
    /**
     * Filled from Utils.getDeviceId2 as a side effect of initDisplayMetrics rather than in its own
     * step.
     */
    private static String themeRootPath;
    
    /**
     * Runs the setup steps in sequence; cleanupDirectories logs its own storage errors, so a
     * failure there still leaves the metrics, version and URL cached.
     */
    public static void init(Context context) {
        if (ServerEnvironment.debugEnabled) {
            Log.d("ThemeUtils", "Init");
        }

        initDisplayMetrics(context);
        loadThemeVersion(context);
        initUrl();

        cleanupDirectories(context);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }
    
    public static int getScreenHeight() {
        return screenHeight;
    }

    /** The theme version the app declares (meta-data THEME_VERSION), sent as the platform. */
    public static String getThemeVersion() {
        return themeVersion;
    }

    public static String getUrl() {
        return URL;
    }
    
    public static void initDisplayMetrics(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Swap so the values describe portrait orientation whatever the current rotation: a
        // 1280x720 landscape display becomes width 720, height 1280.
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        // Treat heights between 701 and 899 as 800
        if (screenHeight >= 701 && screenHeight <= 899) {
            screenHeight = 800;
        }
        
        themeRootPath = Utils.getDeviceId2(context);
    }
    
    public static void loadThemeVersion(Context context) {
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without the flag
            // the bundle is null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            themeVersion = appInfo.metaData.getString("THEME_VERSION");
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup themeVersion keeps its previous value, null on first run.
            Utils.logException(e);
        }
    }

    public static void initUrl() {
        URL = ServerEnvironment.themeServiceUrl;
    }    

    /**
     * Prepares storage in ordered steps inside one try, so any exception aborts the remaining
     * steps and is only logged; a failing forceMkdir, for example, skips the .nomedia file and the
     * pruning.
     */
    public static void cleanupDirectories(Context context) {
        try {
            // Delete the old external directories once, tracked by SDCARD_VERSION
            int version = Utils.getPreferenceInt(context, "SDCARD_VERSION", 0);
            // The flag is written only after the three quiet deletes, so a crash before it repeats
            // the deletion at the next start; once it is 1 this block never runs again.
            if (version < 1) {
                FileUtils.deleteQuietly(new File(ThemePaths.externalWallpaperDir));
                FileUtils.deleteQuietly(new File(ThemePaths.externalIconDir));
                FileUtils.deleteQuietly(new File(ThemePaths.externalIconBkgDir));
                
                Utils.putPreferenceInt(context, "SDCARD_VERSION", 1);
            }
            
            // forceMkdir creates missing parents and succeeds when the directory already exists;
            // it throws if a plain file occupies the path.
            FileUtils.forceMkdir(new File(ThemePaths.internalThemeDir));
            FileUtils.forceMkdir(new File(ThemePaths.externalThemeDir));
            
            FileUtils.forceMkdir(new File(ThemePaths.internalWallpaperDir));
            FileUtils.forceMkdir(new File(ThemePaths.externalWallpaperDir));
            FileUtils.forceMkdir(new File(ThemePaths.internalIconDir));
            FileUtils.forceMkdir(new File(ThemePaths.externalIconDir));
            FileUtils.forceMkdir(new File(ThemePaths.internalIconBkgDir));
            FileUtils.forceMkdir(new File(ThemePaths.externalIconBkgDir));
            FileUtils.forceMkdir(new File(ThemePaths.appFilesDir));

            // Recreate the .nomedia file under the external theme root
            File f = new File(ThemePaths.external_root + "/.nomedia");
            // Deleting first removes whatever occupies the path, even a directory, so touch then
            // makes a plain empty file; the Android media scanner skips folders that contain a
            // .nomedia file.
            FileUtils.deleteQuietly(f);
            
            FileUtils.touch(f);
                       
            FileUtils.forceMkdir(new File(ThemePaths.customDir));

            // Remove theme folders whose package is no longer installed
            File themeDirs = new File(ThemePaths.externalThemeDir);
            if (themeDirs.isDirectory()) {
                // Each folder name is taken as a package name; any folder whose name is not an
                // installed package, such as a stray folder, is deleted with its contents.
                for (File themeDir : themeDirs.listFiles()) {
                    if (!isPackageInstalled(context, themeDir.getName())) {
                        FileUtils.deleteQuietly(themeDir);
                    }
                }
            }
           
        } catch (IOException e) {
            Utils.logException(e);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Returns false for null or empty names without querying; GET_UNINSTALLED_PACKAGES also counts
     * packages uninstalled with their data kept as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    
    /**
     * A theme folder is any directory with a child named preview, file or directory; plain files
     * and folders without it are ignored by all the list and find methods.
     */
    private static boolean isThemeDir(File f) {
        if (f.isDirectory()) {
            File previewFolder = new File(f, "/preview");
            return previewFolder.exists();
        }
        return false;
    }
    
    /**
     * listFiles returns null for a missing or unreadable root, which gives an empty list. The
     * default theme is moved to index 0 and the rest follow in listFiles order, which Java does
     * not guarantee.
     */
    public static ArrayList listThemes(Context context, String root, int type) {
        ArrayList themes = new ArrayList();
        
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    Theme t = new Theme(context, f.getName(), type);
                    if(t.getPackageName().equals(ThemePaths.defaultThemeName)) {
                        themes.add(0, t);
                    } else {
                        themes.add(t);
                    }
                }
            }
        }
        
        return themes;
    }

    /**
     * Builds one Theme per installed package that declares a receiver for the unzip-assets action.
     * pkgSet keeps a package with several matching receivers from appearing twice, and themes
     * whose info failed to load are dropped.
     */
    public static ArrayList listReceiverThemes(Context context, int type) {
        ArrayList themes = new ArrayList();
        Intent intent = new Intent("com.daldato.theme.action.UNZIP_ASSETS");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolves = pm.queryBroadcastReceivers(intent, 0);
        
        HashSet<String> pkgSet = new HashSet<String>();
        if (resolves != null && resolves.size() > 0) {
            for (ResolveInfo resolve : resolves) {
                if (!pkgSet.contains(resolve.activityInfo.packageName)) {
                    pkgSet.add(resolve.activityInfo.packageName);
                    Theme theme = new Theme(context, resolve.activityInfo.packageName, type);
                    if (theme.isInfoLoaded()) {
                        if(theme.getPackageName().equals(ThemePaths.defaultThemeName)) {
                            themes.add(0, theme);
                        } else {
                            themes.add(theme);
                        }
                    }
                }
            }
        }
        pkgSet.clear();
        return themes;
    }

    //package name to find the specified theme, only the first match will be returned
    public static Theme findThemeByPackage(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }

        // The configured theme package gets a type-0 Theme built directly, with no disk check.
        if (packageName.equals(ThemeConstants.themePackageName)) {
            return new Theme(context, ThemeConstants.themePackageName, 0);
        }
        
        ArrayList themes = new ArrayList();
        String root = ThemePaths.externalThemeDir;
        
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            // Other packages are matched by scanning the external theme dir and building type-1
            // Themes; the first match in listFiles order wins, and null means none matched.
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    Theme t = new Theme(context, f.getName(), 1);
                    if (packageName.equals(t.getPackageName())) {
                        return t;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Same scan and default-first ordering as listThemes, producing IconTheme objects instead.
     */
    public static ArrayList listIconThemes(Context context, String root, int type) {
        ArrayList themes = new ArrayList();
        
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    IconTheme t = new IconTheme(context, f.getName(), type);
                    if(t.getPackageName().equals(ThemePaths.defaultThemeName)) {
                        themes.add(0, t);
                    } else {
                        themes.add(t);
                    }
                }
            }
        }
        
        return themes;
    }

    /**
     * Returns the first theme folder under root whose IconTheme package equals packageName, in
     * listFiles order; null when none matches, when packageName is null, or when root has no
     * entries.
     */
    public static IconTheme findIconTheme(Context context, String packageName, String root, int type) {
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    IconTheme t = new IconTheme(context, f.getName(), type);
                    if (t.getPackageName().equals(packageName)) {
                        return t;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Same scan and default-first ordering as listThemes, producing IconBkgTheme objects.
     */
    public static ArrayList listIconBkgThemes(Context context, String root, int type) {
        ArrayList themes = new ArrayList();
        
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    IconBkgTheme t = new IconBkgTheme(context, f.getName(), type);
                    if(t.getPackageName().equals(ThemePaths.defaultThemeName)) {
                        themes.add(0, t);
                    } else {
                        themes.add(t);
                    }
                }
            }
        }
        
        return themes;
    }

    /**
     * Same first-match search as findIconTheme, over IconBkgTheme objects.
     */
    public static IconBkgTheme findIconBkgTheme(Context context, String packageName, String root, int type) {
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    IconBkgTheme t = new IconBkgTheme(context, f.getName(), type);
                    if (t.getPackageName().equals(packageName)) {
                        return t;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Unlike the other list methods, no entry is moved to the front; every theme folder becomes a
     * Wallpaper built with the given width and height.
     */
    public static ArrayList listWallpapers(String root, int width, int height) {
        ArrayList wallpapers = new ArrayList();
        
        File dirs[] = new File(root).listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if(isThemeDir(f)) {
                    wallpapers.add(new Wallpaper(f.getName(), width, height));
                }
            }
        }
        
        return wallpapers;
    }
    
    public static ArrayList listDefaultWallpapers(Context context) {
        ArrayList list = new ArrayList();
        
        String[] ids = context.getResources().getStringArray(R.array.default_wallpapers_info);
        for (String drawableIdName : ids) {
            // getIdentifier returns 0 for a name with no matching drawable, so unknown names in
            // the array are skipped instead of failing.
            Integer id = context.getResources().getIdentifier(drawableIdName, "drawable", context.getPackageName());
            if (id != 0) {
                list.add(new Wallpaper(id, 1, 4));
            }
        }
        
        return list;
    }
    
    /**
     * The first item equal to the configured wallpaper is removed and the configured one is put at
     * index 0, so it is listed once and first. The result is a fresh ArrayList holding those
     * items.
     */
    public static ArrayList getWallpaperList() {
        ArrayList list = ConfigLoader.getConfig().getItems();
        ConfigParser$ConfigWallpaper configWallpaper = ConfigLoader.getConfig().getWallpaper();
        // Put the configured wallpaper first
        if (configWallpaper != null) {
            list.remove(configWallpaper);
            list.add(0, configWallpaper);
        }
        ArrayList wallpapers = new ArrayList();
        if (list != null && list.size() > 0) {
            wallpapers.addAll(list);
        }
        return wallpapers;
    }
    
    public static ConfigParser$ConfigWallpaper getCurrentWallpaperConfig() {
        
        // Returns null while the theme package is installed, otherwise the configured wallpaper,
        // which may itself be null; needs Launcher.instance set for the package check.
        String packageName = ThemeConstants.themePackageName;
        if (packageName != null && ThemeUtils.isPackageInstalled(Launcher.instance, packageName)) {
            return null;
        }
        
        return ConfigLoader.getConfig().getWallpaper() != null ? ConfigLoader.getConfig().getWallpaper() : null;
    }        
    
    /**
     * Prefers the downloaded zip in appFilesDir, named by getThemeZipName, and otherwise sizes the
     * unpacked theme folder. sizeOf throws IllegalArgumentException for a missing path, and a null
     * theme throws NullPointerException; both are logged and the fixed fallback text is returned.
     */
    public static String getThemeSize(ThemeBase theme) {
        String size = "0.22M";
        
        try {
            File zipFile = new File(ThemePaths.appFilesDir + "/" + getThemeZipName(theme));
            long byteSize = 0;
            if (zipFile.exists()) {
                byteSize = FileUtils.sizeOf(zipFile);
            } else {
                File themeDir = new File(theme.getThemeDir());
                byteSize = FileUtils.sizeOf(themeDir);
            }
            size = Utils.formatMegabytes(byteSize);
        } catch (IllegalArgumentException e) {
            Utils.logException(e);
        } catch (NullPointerException e) {
            Utils.logException(e);
        } 
        
        return size;
    }

    // 0: middle item, 1: first item, 2: last item, 3: only item, -1: not found
    public static int getPositionType(Object object, ArrayList list) {
        int type = -1;
        
        if (list != null && object != null) {
            int index = list.indexOf(object);
            if (index > 0 && index < list.size() - 1) {
                type = 0;
            } else if (index == 0 && index == list.size() - 1) {
                type = 3;
            } else if (index == 0) {
                type = 1;
            } else if (index == list.size() - 1) {
                type = 2;
            }    
        }
        
        return type;
    }
    
    /**
     * Rebuilds the internal theme root from the bundled asset. The old folder is deleted first so
     * no earlier files remain; the asset is copied to a temporary _.zip inside the root, unpacked
     * there, and the zip removed. Errors are only logged and can leave the root empty or partly
     * filled.
     */
    public static void extractAssetTheme(Context context) {
        AssetManager am = context.getAssets();
        try {
            File internalThemeDir = new File(ThemePaths.internalThemeRoot);
            if (internalThemeDir.exists() && internalThemeDir.isDirectory()) {
                FileUtils.deleteDirectory(internalThemeDir);
            }

            InputStream zipInputStream = am.open("DX-Home.zip");
            // copyInputStreamToFile creates missing parent directories, which is needed because
            // the root was just deleted.
            FileUtils.copyInputStreamToFile(zipInputStream, new File(ThemePaths.internalThemeRoot, "_.zip"));

            zipInputStream.close();
            String path = ThemePaths.internalThemeRoot + "/_.zip";
            Utils.unzip(path, ThemePaths.internalThemeRoot);
            FileUtils.forceDelete(new File(path));
        } catch (IOException e) {
            Utils.logException(e);
        } catch (SecurityException e) {
            Utils.logException(e);
        } catch (NoSuchMethodError e) {
            Utils.logException(e);
        }
    }

    /**
     * Dots become underscores, so com.a.b yields com_a_b.zip; a null theme yields null.
     */
    public static String getThemeZipName(ThemeBase theme) {
        String themeZipName = null;
        if (theme != null) {
            themeZipName = theme.getPackageName().replace(".", "_") + ".zip";
        }
        return themeZipName;
    }

    /**
     * Replaces every occurrence of the external root with the cache dir; paths without it come
     * back unchanged.
     */
    public static String replaceThemePath(String path) {
        return path.replace(ThemePaths.external_root, ThemePaths.externalCacheDir);
    }    
    
    public static void sendRestartBroadcast(Context context) {
        Intent broadcast = new Intent("com.daldato.launcher.action.RESTART");
        context.sendBroadcast(broadcast);
    }
    
    /**
     * Replaces the shared icon directory wholesale with a copy of the theme's data folder, so
     * icons from an earlier icon theme cannot mix in. On success it records name and package,
     * sends 1 and starts ThemeApplyThread, and the return keeps message 2 from following. Any
     * exception, a null theme included, is logged and answered with 2.
     */
    public static void applyIconTheme(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        String path = theme.getDataPath();
        try {
            File srcFile = new File(path);
            File destFile = new File(IconTheme.ICON_DIR);
            FileUtils.deleteQuietly(destFile);
            FileUtils.copyDirectory(srcFile, destFile);
            
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_ICON", theme.getName());
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_PKG_ICON", theme.getPackageName()); 
            handler.sendEmptyMessage(1);
            
            new ThemeApplyThread(previewActivity, theme).start();
            return;
        } catch (IOException e) {
            Utils.logException(e);
        } catch (Exception e) {
            Utils.logException(e);
        }
        handler.sendEmptyMessage(2);
    }
    
    /**
     * Copies the front and back images independently. Each destination is deleted first and
     * refilled only when the theme has that image, so a theme without a back image leaves no back
     * image at all rather than the previous one.
     */
    public static void applyIconBkgTheme(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        String frontIconPath = theme.getDataPath() + "//dx_theme_icon_front.png";
        String backIconPath = theme.getDataPath() + "//dx_theme_icon_back.png";

        try {
            File destDir = new File(IconBkgTheme.DRAWABLE_DIR);
            File destFrontIconFile = new File(destDir + "//dx_theme_icon_front.png");
            File destBackIconFile = new File(destDir + "//dx_theme_icon_back.png");
            File srcFrontIconFile = new File(frontIconPath);
            File srcBackIconFile = new File(backIconPath);
            
            if (destFrontIconFile.exists()) {
                FileUtils.deleteQuietly(destFrontIconFile);
            }
            if (srcFrontIconFile.exists()) {
                FileUtils.copyFile(srcFrontIconFile, destFrontIconFile);
            }

            if (destBackIconFile.exists()) {
                FileUtils.deleteQuietly(destBackIconFile);
            }
            if (srcBackIconFile.exists()) {
                FileUtils.copyFile(srcBackIconFile, destBackIconFile);
            }

            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_ICONBKG", theme.getName());
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_PKG_ICONBKG", theme.getPackageName());
            handler.sendEmptyMessage(1);

            // Unlike applyIconTheme, this one restarts the launcher by broadcast instead of
            // starting a thread.
            StatManager.reportThemeApply(theme.getPackageName(), theme.getPosition());
            sendRestartBroadcast(previewActivity);
            return;
        } catch (IOException e) {
            Utils.logException(e);
        } catch (Exception e) {
            Utils.logException(e);
        }
        handler.sendEmptyMessage(2);
    }
    
    /**
     * Uses the first entry listFiles returns in the theme's data folder, whatever its name;
     * listing order is not guaranteed, so with several files the chosen one can vary. An empty or
     * missing folder ends in an exception and message 2.
     */
    public static void applyFolderWallpaper(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        
        try {
            String path = theme.getDataPath();
            File[] files = new File(path).listFiles();
            Bitmap bitmap = BitmapUtils.decodeFile(files[0].getPath(), null);        
            previewActivity.setWallpaper(bitmap);        
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_WALLPAPER_LAUNCHER", theme.getName());
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", theme.getPackageName());

            handler.sendEmptyMessage(1);
            
            StatManager.reportThemeApply(theme.getPackageName(), theme.getPosition());
            
            // CLEAR_TOP with NEW_TASK brings an existing Launcher activity to the front and
            // finishes activities above it in its task, instead of stacking a new launcher.
            Intent i = new Intent(previewActivity, Launcher.class); 
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            previewActivity.startActivity(i); 
        } catch (Exception e) {
            Utils.logException(e);
            handler.sendEmptyMessage(2);
        }
    }
    
    /**
     * Only a Wallpaper gets its bitmap set from its resource id; any other theme type skips that
     * step but is still recorded, reported and followed by the relaunch.
     */
    public static void applyResourceWallpaper(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        try {
            if (theme instanceof Wallpaper) {
                int id = ((Wallpaper) theme).getResourceId();
                Bitmap bitmap = BitmapFactory.decodeResource(previewActivity.getResources(), id);
                previewActivity.setWallpaper(bitmap);        
            }

            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_WALLPAPER_LAUNCHER", theme.getName());
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", theme.getPackageName());

            handler.sendEmptyMessage(1);
            
            StatManager.reportThemeApply(theme.getPackageName(), theme.getPosition());
            
            Intent i = new Intent(previewActivity, Launcher.class); 
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            previewActivity.startActivity(i); 
        } catch (Exception e) {
            Utils.logException(e);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Decodes here and passes the bitmap to LauncherUtils.processBitmapInBackground with a
     * WallpaperApplyRunnable on the same handler. The package key stores the wallpaper's resource
     * id as text. A theme that is not a Wallpaper throws ClassCastException, which is logged and
     * answered with 2.
     */
    public static void applyDownloadedWallpaper(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        try {
            Bitmap bmp = BitmapUtils.decodeFile(((Wallpaper)theme).getFile(), null);
            LauncherUtils.processBitmapInBackground(previewActivity, bmp, new WallpaperApplyRunnable(handler, theme));

            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_WALLPAPER_LAUNCHER", ((Wallpaper) theme).getName());
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", String.valueOf(((Wallpaper) theme)
                    .getResourceId()));

            handler.sendEmptyMessage(1);

            StatManager.reportThemeApply(theme.getPackageName(), theme.getPosition());

            Intent i = new Intent(previewActivity, Launcher.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            previewActivity.startActivity(i);
        } catch (Exception e) {
            Utils.logException(e);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Like the downloaded case, but sets the wallpaper directly and reports the apply with a null
     * package and a fixed 1 instead of the theme's position.
     */
    public static void applyLocalWallpaper(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        try {
            Bitmap bitmap = BitmapUtils.decodeFile(((Wallpaper)theme).getFile(), null);
            previewActivity.setWallpaper(bitmap);        

            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_WALLPAPER_LAUNCHER", ((Wallpaper)theme).getName());
            Utils.putPreferenceString(previewActivity, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", String.valueOf(((Wallpaper)theme).getResourceId()));

            handler.sendEmptyMessage(1);
            
            StatManager.reportThemeApply(null, 1);
            
            Intent i = new Intent(previewActivity, Launcher.class); 
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            previewActivity.startActivity(i); 
        } catch (Exception e) {
            Utils.logException(e);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Sends 1 unconditionally; applyTheme catches nothing, so an exception there reaches the
     * caller and no message is sent.
     */
    public static void applyThemePreview(ThemePreviewBase previewActivity, Handler handler) {
        ThemeBase theme = previewActivity.getCurrentTheme();
        applyTheme(previewActivity, theme);
        handler.sendEmptyMessage(1);
    }
    
    /**
     * Switches the whole theme: IconSettings is reset and the icon, icon-background and wallpaper
     * keys are set to null, so no earlier partial choice survives. The restart broadcast goes
     * last, after every preference is written.
     */
    public static void applyTheme(Context context, ThemeBase theme) {
        markThemeChanged(context, theme.getPackageName());
        
        Log.i("XXL", "ThemePreview doApplyTheme.... theme = " + theme.getPackageName());
        // The "dx_theme.iphone" package is additionally stored in ThemeState.themePackage
        // and AppPrefs.saveThemePackage. No other package takes this path.
        if("com.daldato.app.theme.dx_theme.iphone".equals(theme.getPackageName())){
        ThemeState.themePackage = "com.daldato.app.theme.dx_theme.iphone";
        
        AppPrefs.saveThemePackage(context,"com.daldato.app.theme.dx_theme.iphone");
        }
        
        IconSettings.reset();
            
        Utils.putPreferenceString(context, "CURRENT_THEME", theme.getName());
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG", theme.getPackageName());                                
        Utils.putPreferenceString(context, "CURRENT_THEME_ICON", null);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICON", null);                                
        Utils.putPreferenceString(context, "CURRENT_THEME_ICONBKG", null);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICONBKG", null);

        Utils.putPreferenceString(context, "CURRENT_THEME_WALLPAPER_LAUNCHER", null);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", null);
        
        Utils.putPreferenceInt(context, "CURRENT_THEME_TYPE", theme.getType());
        AppPrefs.setThemeModifyFlag(context, "0");
        
        StatManager.reportThemeApply(theme.getPackageName(), theme.getPosition());
        
        sendRestartBroadcast(context);
    }

    public static void sendApplyNoRestartBroadcast(Context context) {
        Intent broadcast = new Intent("com.daldato.launcher.action.APPLY_THEME_NO_RESTART");
        context.sendBroadcast(broadcast);
    }

    /**
     * Writes the same keys as applyTheme from plain values, plus CURRENT_THEME_DATA_TYPE. It
     * resets no icon settings and sends no broadcast, so callers notify the launcher themselves,
     * as resetTheme does; statType goes to StatManager in place of a position.
     */
    public static void saveThemeSettings(Context context, String theme, String packageName, int type, int statType, int dataType) {
        markThemeChanged(context, packageName);

        Utils.putPreferenceString(context, "CURRENT_THEME", theme);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG", packageName);                                
        Utils.putPreferenceString(context, "CURRENT_THEME_ICON", null);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICON", null);                                
        Utils.putPreferenceString(context, "CURRENT_THEME_ICONBKG", null);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICONBKG", null);

        Utils.putPreferenceString(context, "CURRENT_THEME_WALLPAPER_LAUNCHER", null);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", null);
        
        Utils.putPreferenceInt(context, "CURRENT_THEME_TYPE", type);
        Utils.putPreferenceInt(context, "CURRENT_THEME_DATA_TYPE", dataType);
        
        AppPrefs.setThemeModifyFlag(context, "0");
        
        StatManager.reportThemeApply(packageName, statType);
    }
    
    /**
     * Clears cached icons, then writes null names and zero types, which empties every theme key,
     * and asks the launcher to apply without restarting.
     */
    public static void resetTheme(Context context) {
        IconCache.clearAllIcons(context);
        saveThemeSettings(context, null, null, 0, 0, 0);
        sendApplyNoRestartBroadcast(context);
    }
    
    /**
     * Because listThemes puts the default theme first, that one is chosen when present, otherwise
     * the first folder listFiles returned; nothing happens when no theme folder exists.
     */
    public static void applyFirstDownloadedTheme(Context context) {
        ArrayList themes = listThemes(context, ThemePaths.internalThemeDir, 0);
        if (!themes.isEmpty()) {
            applyTheme(context, (ThemeBase) themes.get(0));
        }
    }

    /**
     * Sets is_change_theme in the preferences file named after the app's package; commit writes
     * synchronously, so the flag is stored before applyTheme sends its restart broadcast.
     */
    public static void markThemeChanged(Context context, String themePkg) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_change_theme", true);
        editor.commit();
    }

    public static void sendThemeDownloadedBroadcast(Context context) {
        Intent intent = new Intent();
        // The action is a bare string with no package prefix, so receivers must register exactly
        // this value.
        intent.setAction("ACTION_THEME_DOWNLOADED");
        //send broadcast that a theme is downloaded
        context.sendBroadcast(intent);
    }
    
    public static String getDefaultThemeName() {
        return "default";
    }

    public static String getSystemThemeName() {
        return "system";
    }

    public static String getLauncherThemeName() {
        return "LAUNCHER";
    }

    /**
     * Scans the zip stream entry by entry and returns the first non-directory entry whose base
     * name, from getFileName, equals name, read fully into memory. It returns null when nothing
     * matches or reading fails. A failure inside one entry is printed and the scan moves on, and
     * the finally block closes zis, which also closes the wrapped caller stream.
     */
    public static InputStream extractZipEntry(InputStream ins, String name) {
        ZipInputStream zis = null;
        try {
            final int BUFFER = 64 * 1024;
            BufferedInputStream bis = new BufferedInputStream(ins);
            zis = new ZipInputStream(bis);
            ZipEntry ze = null;

            while ((ze = zis.getNextEntry()) != null) {
                try {
                    String currName = ThemeUtils.getFileName(ze.getName());

                    if (!ze.isDirectory() && currName != null && currName.equals(name)) {
                        byte data[] = new byte[BUFFER];

                        ByteArrayOutputStream fos = new ByteArrayOutputStream();
                        int count;
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // whole archive, so this copies exactly one entry in chunks of up to 64
                        // KB.
                        while ((count = zis.read(data)) > 0) {
                            fos.write(data, 0, count);
                        }

                        fos.flush();
                        fos.close();

                        return new ByteArrayInputStream(fos.toByteArray());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }
    
    /**
     * Collects base names of non-directory entries that start with preview, in archive order.
     * Errors are swallowed, so the names found before a failure are returned, possibly none.
     */
    public static ArrayList listPreviewEntries(InputStream ins) {
        ArrayList<String> names = new ArrayList<String>();

        try {
            BufferedInputStream bis = new BufferedInputStream(ins);
            ZipInputStream zis = new ZipInputStream(bis);
            ZipEntry ze = null;

            while ((ze = zis.getNextEntry()) != null) {
                try {
                    String currName = ThemeUtils.getFileName(ze.getName());

                    if (!ze.isDirectory() && currName != null && currName.startsWith("preview")) {
                        names.add(currName);
                    }
                } catch (Exception e) {
                }
            }

            zis.close();
        } catch (Exception e) {
        }

        return names;
    }
    
    /**
     * lastIndexOf gives -1 when there is no separator, so +1 yields 0 and the whole name is kept.
     * a/b/preview1.png gives preview1.png, and a path ending in the separator gives an empty
     * string.
     */
    public static String getFileName(String entryPath) {
        return entryPath.substring(entryPath.lastIndexOf(File.separator) + 1);
    }
    
    /**
     * Checks only the configured theme package, with GET_META_DATA rather than
     * GET_UNINSTALLED_PACKAGES, so unlike isPackageInstalled a package uninstalled with its data
     * kept counts as not installed.
     */
    public static boolean isHomeAppInstalled(Context context) {
        boolean isInstalled = false;
        String packageName = ThemeConstants.themePackageName;
        if (packageName == null) {
            return false;
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                if (info != null) {
                    isInstalled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return isInstalled;
    }
}
