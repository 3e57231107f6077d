package com.nd.hilauncherdev.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;
import com.nd.hilauncherdev.theme.module.ModuleItem;

import java.util.List;
import android.content.Intent;
import android.text.TextUtils;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.model.LocalThemeInfo;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The launcher's current theme.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeInitializer initializer;
    private String currentThemeId;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the initializer and lets it set the starting theme. */
    public void setInitializer(ThemeInitializer initializer) {
        this.initializer = initializer;
        initializer.initialize(this);
    }

    public ThemeInitializer getInitializer() {
        return initializer;
    }

    /** The applied theme's id as ThemeConfig keeps it; before the launcher has a context, the one set here. */
    public String getCurrentThemeId() {
        Context context = LauncherConfig.getContext();
        return context == null ? currentThemeId : ThemeConfig.getInstance(context).getCurrentThemeId();
    }

    public void setCurrentThemeId(String themeId) {
        currentThemeId = themeId;
        Context context = LauncherConfig.getContext();
        if (context != null && themeId != null) {
            ThemeConfig.getInstance(context).setCurrentThemeId(themeId);
        }
    }

    /**
     * Applies the modules: each module id takes the theme key it names. With a theme id, that theme
     * becomes the current one. The modules stay applied across restarts ("theme_modules" preferences).
     */
    public void applyModules(Context context, List<ModuleItem> modules, String themeId, boolean fromTheme) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MODULE_PREFS, Context.MODE_PRIVATE).edit();
        for (ModuleItem item : modules) {
            editor.putString(item.getModuleId(), item.getModuleKey());
        }
        editor.commit();
        if (fromTheme && themeId != null) {
            setCurrentThemeId(themeId);
        }
    }

    /** The applied theme's own icon of the component key; null with the default theme. */
    public Drawable getIconDrawable(String componentKey) {
        Context context = LauncherConfig.getContext();
        if (componentKey == null || context == null || ThemeConfig.getInstance(context).isDefaultTheme()) {
            return null;
        }
        return ThemeResources.getInstance().getDrawable(ThemeComponentProvider.toDrawableName(componentKey));
    }

    /**
     * The applied theme's colour of that name as "#AARRGGBB" (an installed theme package's own
     * colour resource, else the launcher's); null when neither has it.
     */
    public String getColorValue(String name) {
        Context context = LauncherConfig.getContext();
        if (name == null || context == null) {
            return null;
        }
        ThemeConfig config = ThemeConfig.getInstance(context);
        if (!config.isDefaultTheme()) {
            String pkg = config.getCurrentThemeId().split("#")[0];
            try {
                Context theme = context.createPackageContext(pkg, 0);
                int id = theme.getResources().getIdentifier(name, "color", pkg);
                if (id != 0) {
                    return String.format("#%08X", theme.getResources().getColor(id));
                }
            } catch (Exception e) {
                // not an installed package: the launcher's colour is used
            }
        }
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? null : String.format("#%08X", context.getResources().getColor(id));
    }

    private static final String MODULE_PREFS = "theme_modules";


    /**
     * Makes the theme the current one: ThemeConfig and the icon repository take its id, its
     * row counts the use and its own wallpaper, if it has one, becomes the wallpaper. With
     * checkThemeExist an id that is neither the default ("0") nor on the
     * device is refused (false). With notify, ACTION_THEME_CHANGED
     * (extras themeid, keepResource: keep the
     * user's settings, resetLayout: lay the home screen out anew, toApply:
     * reload now) tells the launcher to load it.
     */
    public boolean applyTheme(Context context, String themeId, boolean checkThemeExist, boolean keepResource,
            boolean toApply, boolean resetLayout, boolean notify) {
        if (TextUtils.isEmpty(themeId)) {
            return false;
        }
        if (checkThemeExist && !ThemeConfig.DEFAULT_THEME_ID.equals(themeId)
                && ThemeRepository.findThemeById(themeId) == null
                && ThemeLoader.load(context, themeId, false, false) == null) {
            return false;
        }
        ThemeConfig.getInstance(context).setCurrentThemeId(themeId);
        ThemeRepository.setCurrentThemeId(themeId);
        setCurrentThemeId(themeId);
        ThemeRepository.markUsed(themeId);
        final String wallpaper = ThemeFileManager.getInstalledThemeFile(themeId.split("#")[0], "wallpaper");
        if (new File(wallpaper).exists()) {
            ThreadUtil.execute(new Runnable() {
                public void run() {
                    PackageNames.applyWallpaperFile(context, wallpaper);
                }
            });
        }
        if (notify) {
            Intent intent = new Intent(ThemeBroadcasts.ACTION_THEME_CHANGED);
            intent.setPackage(context.getPackageName());
            intent.putExtra("themeid", themeId);
            intent.putExtra("keepResource", keepResource);
            intent.putExtra("resetLayout", resetLayout);
            intent.putExtra("toApply", toApply);
            context.sendBroadcast(intent);
        }
        return true;
    }


    /**
     * The local theme of that id with its pictures: the default theme ("0"), a recorded theme or
     * a theme of another launcher's kind on the device; null when there is none.
     */
    public LocalThemeInfo getThemeInfo(String themeId) {
        Context context = LauncherConfig.getContext();
        if (themeId == null || context == null) {
            return null;
        }
        if (ThemeConfig.DEFAULT_THEME_ID.equals(themeId)) {
            String name = context.getString(com.daldato.dxhome.R.string.theme_default_name);
            return new LocalThemeInfo(context, themeId, name, name);
        }
        ThemeInfo theme = ThemeRepository.findThemeById(themeId);
        if (theme != null) {
            return new LocalThemeInfo(context, themeId, TextUtils.isEmpty(theme.englishName) ? theme.name : theme.englishName, theme.name);
        }
        ThemeLoadResult loaded = ThemeLoader.load(context, themeId, false, false);
        return loaded == null ? null : new LocalThemeInfo(context, themeId, loaded.getName(), loaded.getName());
    }


    /** Whether the theme folder of this name (under the themes directory) is installed. */
    public boolean isThemeInstalled(Context context, String dirName) {
        return ThemeRepository.findThemeByDir(dirName) != null;
    }


    /** Records a theme folder already under the themes directory as an installed theme, named after it. */
    public void installTheme(Context context, File themeDir) {
        ThemeRepository.addTheme(themeDir.getName(), themeDir.getName(), themeDir.getName() + "/");
    }


    /**
     * Installs a theme package (.apt: a zip of the theme's folder, res/drawable/... inside): unpacks
     * it into the themes directory under the file's name and records it. The new theme's id (the
     * file's name, spaces as underscores), or null when the file can't be read or is no zip.
     */
    public String installTheme(String aptPath) {
        return installTheme(aptPath, null);
    }

    /** As installTheme; with a module type ("widget/lockscreen") the package is a module, unpacked into MODULE_DIR/type/ and not recorded as a theme. */
    public String installTheme(String aptPath, String moduleType) {
        File apt = new File(aptPath);
        String name = apt.getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        if (!apt.isFile() || TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = new File((moduleType == null ? LauncherPaths.THEMES_DIR : LauncherPaths.MODULE_DIR + moduleType + "/") + name.replace(" ", "_"));
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(apt));
            try {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (!dir.isDirectory()) {
            return null;
        }
        if (moduleType == null) {
            installTheme(null, dir);
        }
        return dir.getName();
    }


    /**
     * Removes a local theme: its row, its folder under the themes directory and, for a theme file,
     * the file; then announces LOCAL_THEME_REMOVED (extra themeid).
     */
    public void removeTheme(Context context, String themeId) {
        if (TextUtils.isEmpty(themeId) || ThemeConfig.DEFAULT_THEME_ID.equals(themeId)) {
            return;
        }
        ThemeInfo theme = ThemeRepository.findThemeById(themeId);
        if (theme != null && !TextUtils.isEmpty(theme.dirName)) {
            ThemeFileManager.deleteRecursively(new File(LauncherPaths.THEMES_DIR + theme.dirName));
        }
        ThemeRepository.deleteTheme(themeId);
        if (ThemeFileManager.isPandoraPackage(themeId)) {
            File file = new File(ThemeFileManager.getThemeFileFromPackage(themeId));
            if (file.exists()) {
                file.delete();
            }
        }
        Intent intent = new Intent(ThemeBroadcasts.LOCAL_THEME_REMOVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra("themeid", themeId);
        context.sendBroadcast(intent);
    }


    /** Removes a theme series: each of its themes (each announced), then the series' own row. */
    public void removeSeriesTheme(Context context, String seriesId) {
        for (Object theme : ThemeRepository.getSeriesThemes(seriesId)) {
            removeTheme(context, ((ThemeInfo) theme).id);
        }
        ThemeRepository.deleteTheme(seriesId);
    }
}
