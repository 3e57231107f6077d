/*
 * Keeps one shared, per-process cache of launcher icons keyed by ComponentName, backed by PNG
 * files in a theme directory on external storage. The getIcon variants resolve an Intent through
 * the PackageManager and hand off to loadEntry. loadEntry reuses an in-memory IconEntry or builds
 * one: it remaps the package name through the icon-name table, tries the cached file unless the
 * package is marked dirty, then renders the themed icon and writes it back to disk. The cache map
 * is also the lock for lookups and removal, and the file helpers recompute cacheDir lazily and
 * drop it while storage is unmounted. The static clear methods wipe the directory and raise a flag
 * that stops file reads while they run.
 */
package com.daldato.launcher2.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.util.UrlBuilder;
import com.daldato.launcher2.workspace.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IconCache {
    /**
     * Singleton built lazily by getInstance and never reset in this class.
     */
    private static IconCache instance = null;

    /**
     * True while clearStaleIcons or clearAllIcons is deleting files; during that time loadEntry
     * skips reading cached files and a second clear call returns at once.
     */
    private static boolean clearing = false;

    /**
     * Root of the icon cache; updateCacheDir appends the UrlBuilder token to this to form
     * cacheDir.
     */
    public static final String themeIconDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/DX-Theme/icons/";

    /**
     * One IconEntry per ComponentName. It is also the monitor that the lookup, removal and flush
     * methods lock, and loadEntry is only called while it is held.
     */
    private final HashMap iconCache = new HashMap(50);
    /**
     * Components whose icon file could not be deleted because no cache directory was available at
     * the time.
     */
    private final HashSet pendingDeletes = new HashSet();

    /**
     * Null until updateCacheDir succeeds, and set back to null whenever storage is found
     * unmounted; every file helper refreshes it before use.
     */
    private String cacheDir = null;

    private final Bitmap defaultIcon;
    /**
     * Package names whose cached file must be bypassed once. loadEntry removes a name on first
     * forced use, so the icon is rerendered and saved again.
     */
    private Set dirtyPackages;
    private final Context mContext;
    private final PackageManager mPackageManager;
    /**
     * Maps a class name, package name or package.activity to the name used to pick a themed icon;
     * empty when the database cannot be read.
     */
    private final HashMap iconNameMap;

    /**
     * Loads the default icon and the name table, then moves persisted dirty package keys into
     * memory and clears the preferences so they are not restored a second time.
     */
    private IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        defaultIcon = createDefaultIcon();
        iconNameMap = IconNameDatabase.loadIconNames(IconUtilities.isDxRomDevice());

        // restore dirty packages set
        SharedPreferences settings = mContext.getSharedPreferences("dirty_icons", Context.MODE_PRIVATE);
        // Only the keys are used; the stored values are ignored.
        Map ds = settings.getAll();
        if (!ds.isEmpty()) {
            dirtyPackages = new HashSet(ds.keySet());
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
        } else {
            dirtyPackages = new HashSet();
        }
    }

    /**
     * Kept in memory only; the next forced load of this package skips its cached file.
     */
    public void markDirty(String packageName) {
        dirtyPackages.add(packageName);
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the context passed on
     * the first call is the one the singleton keeps.
     */
    public synchronized static IconCache getInstance(Context context) {
        if (instance == null) {
            instance = new IconCache(context);
        }
        return instance;
    }

    /**
     * Clamps the size to at least 1 because createBitmap rejects zero or negative sizes, and a
     * drawable with no intrinsic size reports -1.
     */
    private Bitmap createDefaultIcon() {
        Drawable defaultdr = mPackageManager.getDefaultActivityIcon();
        final Bitmap icon = Bitmap.createBitmap(
                Math.max(defaultdr.getIntrinsicWidth(), 1),
                Math.max(defaultdr.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        defaultdr.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        defaultdr.draw(canvas);
        return icon;
    }

    /**
     * Drops the memory entry under the lock, then deletes the disk file outside it.
     */
    public void removeIcon(ComponentName comp) {
        synchronized (iconCache) {
            iconCache.remove(comp);
        }
        deleteIconFile(comp);
    }

    /**
     * Clears memory only; files on disk remain and are read again on the next forced load.
     */
    public void flush() {
        synchronized (iconCache) {
            iconCache.clear();
        }
    }

    public void loadTitle(final AppInfo info, final ResolveInfo resolveInfo) {
        info.title = resolveInfo.loadLabel(mPackageManager).toString().trim();
        if (info.title == null) {
            info.title = resolveInfo.activityInfo.name;
        }
    }

    /**
     * Passes shouldLoadIcon false, so a new entry gets its title and, under the system theme, its
     * icon, but no file read or render; a missing icon falls back to defaultIcon.
     */
    public Bitmap getIcon(Intent intent) {
        synchronized (iconCache) {
            final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            final ComponentName component = intent.getComponent();

            if (resolveInfo == null || component == null) {
                return defaultIcon;
            }

            IconEntry entry = loadEntry(component, resolveInfo, false);
            return entry.icon == null ? defaultIcon : entry.icon;
        }
    }

    /**
     * Like getIcon but forces loading, so an entry whose icon is null or the default is filled
     * from file or rendered.
     */
    public Bitmap getIconForced(Intent intent) {
        synchronized (iconCache) {
            final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            final ComponentName component = intent.getComponent();

            if (resolveInfo == null || component == null) {
                return defaultIcon;
            }

            IconEntry entry = loadEntry(component, resolveInfo, true);
            return entry.icon == null ? defaultIcon : entry.icon;
        }
    }

    /**
     * Copies both bitmaps into appInfo and returns entry.icon without the default fallback, so the
     * result can be null; for an unresolvable intent appInfo is left untouched.
     */
    public Bitmap getIconAndFill(Intent intent, AppInfo appInfo) {
        synchronized (iconCache) {
            final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            final ComponentName component = intent.getComponent();

            if (resolveInfo == null || component == null) {
                return defaultIcon;
            }

            IconEntry entry = loadEntry(component, resolveInfo, true);
            appInfo.icon = entry.icon;
            appInfo.largeIcon = entry.largeIcon;
            return entry.icon;
        }
    }

    /**
     * Takes an already resolved activity, so no resolveActivity call is made.
     */
    public Bitmap getIconFor(ComponentName component, ResolveInfo resolveInfo) {
        synchronized (iconCache) {
            // can return null
            if (resolveInfo == null || component == null) {
                return null;
            }

            final IconEntry entry = loadEntry(component, resolveInfo, true);
            return entry.icon;
        }
    }

    /**
     * Compares references, so only the shared defaultIcon instance matches, not a bitmap that
     * merely looks the same.
     */
    public boolean isDefaultIcon(Bitmap icon) {
        return defaultIcon == icon;
    }

    /**
     * Caller must hold iconCache. Builds an entry when none exists, or refills one whose icon is
     * null or the default when shouldLoadIcon is true; otherwise it returns the cached entry as
     * is. Icon sources are tried in order: system theme icon, cached file, freshly rendered theme
     * icon.
     */
    private IconEntry loadEntry(ComponentName component, ResolveInfo resolveInfo,
            boolean shouldLoadIcon) {
        IconEntry entry = (IconEntry) iconCache.get(component);
        final boolean loadIcon = (shouldLoadIcon && (entry != null) && ((entry.icon == null) || (isDefaultIcon(entry.icon))));

        if ((entry == null) || loadIcon) {

            if (entry == null) {
                entry = new IconEntry();
            }

            // Stored before it is filled, so the same object is returned to later callers and
            // refilled in place.
            iconCache.put(component, entry);

            entry.title = resolveInfo.loadLabel(mPackageManager).toString().trim();
            if (entry.title == null) {
                entry.title = resolveInfo.activityInfo.name;
            }

            String packageName = component.getPackageName();
            String className = component.getClassName();

            // Outside the system theme, packageName is replaced by the themed icon name. A
            // class-name match wins, and the value 'empty' means the class name itself is used;
            // otherwise a package-name match applies. For example, ConversationList mapped to
            // 'empty' makes packageName com.android.mms.ui.ConversationList.
            if (!IconUtilities.isSystemTheme()) {
                if (iconNameMap != null) {
                    String str = (String) iconNameMap.get(className);
                    if (null != str && !"".equals(str)) {
                        if (str.equals("empty")) {
                            packageName = className;
                        } else {
                            packageName = str;
                        }
                    } else {
                        str = (String) iconNameMap.get(packageName);
                        if (null != str && !"".equals(str)) {
                            packageName = str;
                        }
                    }
                }
            } else {
                // Under the system theme the app's own icon is used without remapping, and once
                // entry.icon is non-null the file and render steps below are skipped.
                Drawable iconDrawable = resolveInfo.activityInfo.loadIcon(mPackageManager);
                entry.icon = IconUtilities.createIconBitmap(iconDrawable, mContext, true);
            }

            // Consumes a dirty mark: both the remapped and the real package name are removed, and
            // the file is bypassed so the icon is rerendered below.
            if (entry.icon == null && !clearing && shouldLoadIcon) {
                final String realPackage = component.getPackageName();
                if (dirtyPackages != null && (dirtyPackages.contains(packageName)
                        || dirtyPackages.contains(realPackage))) {
                    dirtyPackages.remove(packageName);
                    dirtyPackages.remove(realPackage);
                } else {
                    // The file key is remapped package, underscore, class name; getIconFile turns
                    // it into a hashed path.
                    entry.icon = loadIconFromFile(packageName + "_" + className);
                }
            }

            if (entry.icon == null && shouldLoadIcon) {
                Drawable originalDrawable = resolveInfo.activityInfo.loadIcon(mPackageManager);
                Drawable iconDrawable = IconUtilities.resolveThemeIcon(packageName, originalDrawable, mContext);
                boolean needSaveFile = false;

                // A different drawable instance means the theme supplied its own icon, and that is
                // passed on to createIconBitmap as needSaveFile.
                if (iconDrawable != originalDrawable) {
                    needSaveFile = true;
                }
                Bitmap icon = IconUtilities.createIconBitmap(iconDrawable, mContext,
                        true, true, needSaveFile);

                // Writes only when ThemeState.themeVersion is null, which matches loadIconFromFile
                // reading nothing while it is set.
                if (ThemeState.themeVersion == null)
                    saveIcon(packageName + "_" + className, icon);

                entry.icon = icon;
            }
        }

        return entry;
    }

    /**
     * Prefixes the key with the theme package, else the theme name, else 'system', and names the
     * file after the decimal String.hashCode of the result, which may carry a minus sign. Returns
     * null when no cache directory is available.
     */
    private String getIconFile(String filekey) {
        if (cacheDir == null) {
            updateCacheDir();
        } else {
            clearCacheDirIfUnmounted();
        }
        if (cacheDir == null) {
            return null;
        } else {
            String hashname = "system_" + filekey;
            if (ThemeState.themePackage != null) {
                hashname = ThemeState.themePackage + "_" + filekey;
            } else if (ThemeState.themeName != null) {
                hashname = ThemeState.themeName + "_" + filekey;
            }
            String iconname = "" + hashname.hashCode();

            return cacheDir + "/" + iconname;
        }
    }

    /**
     * 注意io操作！
     */
    public void updateCacheDir() {
        // Leaves cacheDir unchanged when storage is not mounted, and creates the directory when it
        // is missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = themeIconDir + UrlBuilder.getToken(mContext);

            File fdir = new File(cacheDir);
            if (!fdir.exists()) {
                fdir.mkdirs();
            }
        }
    }

    /**
     * Lets callers notice an unmount after cacheDir was set; the next helper call then retries
     * updateCacheDir.
     */
    public void clearCacheDirIfUnmounted() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = null;
    }

    /**
     * Same refresh step as the file helpers; may return null.
     */
    public String getCacheDir() {
        if (cacheDir == null) {
            updateCacheDir();
        } else {
            clearCacheDirIfUnmounted();
        }
        return cacheDir;
    }

    /**
     * Deletes cached icon files, matching the kept layer images by name suffix. Does nothing if a
     * clear is already running or no cache directory exists.
     */
    public static void clearStaleIcons(Context context) {
        if (clearing)
            return;

        // May create the singleton as a side effect.
        String cacheDir = getInstance(context).getCacheDir();
        if (cacheDir != null) {
            clearing = true;
            try {
                File cachefdir = new File(cacheDir);
                if (cachefdir.exists()) {
                    File[] cachefiles = cachefdir.listFiles();
                    if (cachefiles != null) {
                        for (File f : cachefiles) {
                            if (f == null)
                                continue;

                            // keep the theme's front and back icon layers
                            if (!f.getName().endsWith("dx_theme_icon_front.png")
                                    && !f.getName().endsWith("dx_theme_icon_back.png")) {
                                f.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing about SecurityException here
            }

            // Reset after the catch, so a caught exception does not leave file reads disabled.
            clearing = false;
        }
    }

    /**
     * Like clearStaleIcons but deletes every file, layer images included. IconSettings.reset runs
     * first and always, so settings reload on the next init even when the clear is skipped.
     */
    public static void clearAllIcons(Context context) {
        IconSettings.reset();
        if (clearing)
            return;

        String cacheDir = getInstance(context).getCacheDir();
        if (cacheDir != null) {
            clearing = true;
            try {
                File cachefdir = new File(cacheDir);
                if (cachefdir.exists()) {
                    File[] cachefiles = cachefdir.listFiles();
                    if (cachefiles != null) {
                        for (File f : cachefiles) {
                            if (f != null)
                                f.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing about SecurityException here
            }
            clearing = false;
        }
    }

    /**
     * Queues the component in pendingDeletes when no cache directory is available. The file key
     * uses the component's own package and class name.
     */
    public void deleteIconFile(final ComponentName componentName) {
        if (cacheDir == null) {
            updateCacheDir();
        } else {
            clearCacheDirIfUnmounted();
        }
        if (cacheDir == null) {
            pendingDeletes.add(componentName);
        } else {
            String filekey = componentName.getPackageName() + "_"
                    + componentName.getClassName();
            File iconfile = new File(getIconFile(filekey));
            if (iconfile.exists())
                iconfile.delete();
        }
    }

    /**
     * Returns null when there is no cache directory, while ThemeState.themeVersion is set, or when
     * the file is absent; decodeFile also yields null for an unreadable file.
     */
    public Bitmap loadIconFromFile(String filekey) {
        if (cacheDir == null) {
            updateCacheDir();
        } else {
            clearCacheDirIfUnmounted();
        }
        final Bitmap bitmap;
        if (cacheDir == null) {
            bitmap = null;
        } else {
            if (ThemeState.themeVersion != null) {
                bitmap = null;
            } else {
                String path = getIconFile(filekey);
                final File file = new File(path);
                bitmap = file.exists() ? BitmapFactory.decodeFile(path) : null;
            }
        }
        return bitmap;
    }

    /**
     * Ignores null input, missing storage and I/O errors silently. Writes a copy of the bitmap as
     * PNG, where the quality value 75 has no effect because PNG is lossless.
     */
    public void saveIcon(String filekey, Bitmap bitmap) {
        if (filekey == null || bitmap == null)
            return;
        if (cacheDir == null) {
            updateCacheDir();
        } else {
            clearCacheDirIfUnmounted();
        }
        if (cacheDir != null) {
            String path = getIconFile(filekey);
            File file = new File(path);

            try {
                // The stream is closed in finally even if compress throws.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    Bitmap icon = Bitmap.createBitmap(bitmap);
                    icon.compress(Bitmap.CompressFormat.PNG, 75, fos);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                // do nothing about FileNotFoundException here
            } catch (IOException e) {
                // do nothing about IOException here
            }
        }
    }

    /**
     * Reads the database again if the cached map is null, without storing the result.
     */
    public HashMap getIconNameMap() {
        return iconNameMap != null ? iconNameMap : IconNameDatabase.loadIconNames(IconUtilities
                .isDxRomDevice());
    }

    public Bitmap getDefaultIcon() {
        return this.defaultIcon;
    }
}
