package com.nd.hilauncherdev.datamodel;

import android.content.Context;

import com.baidu.dynamicloader.plugin.SystemUtil;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.settings.BrowserSettings;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.AppInfoBinder;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.support.DefaultIconProvider;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeUtils;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.file.ThemeFileHelper;

import java.io.File;

public class ThemeDataManager extends LauncherGlobals {

	/** Where the user's desktop backups are written. */
	public static final String BACKUP_DIR = LauncherPaths.getBaseDir() + "/backup/";

	/** Where the automatic desktop backup is written. */
	public static final String AUTO_BACKUP_DIR = BACKUP_DIR + "auto/";

	/** Where widget plugin jars are installed. */
	public static final String WIDGET_PLUGIN_PATH = LauncherPaths.PLUGIN_DIR + "widget/";
	
	
	public static Launcher getLauncher() {
		return (Launcher) (launcher == null ? null : launcher);
	}

	private static DefaultIconProvider model;

	/** The icon provider of the applied theme; it also binds resolved activities to shortcuts. */
	public static synchronized DefaultIconProvider getModel() {
		if (model == null) {
			model = new AppInfoBinder(getAppContext());
		}
		return model;
	}


	
	 /**
     * 创建主题数据目录
     */
    public static void createThemeDirectories(){
        // The base directory is created first. mkdirs also creates any missing parents, and a
        // directory that already exists is left alone. ThemeFileHelper.prepare runs only after
        // every directory has been attempted.
        File sdcarddir = new File(LauncherPaths.getBaseDir());
        if(!sdcarddir.isDirectory()) {
            sdcarddir.mkdirs();
        }

        File scidiljjkdir = new File(dataDirPath);
        if(!scidiljjkdir.isDirectory()) {
            scidiljjkdir.mkdirs();
        }

        File wallpaperdir = new File(wallpaperDirPath);
        if (!wallpaperdir.isDirectory()) {
            wallpaperdir.mkdirs();
        }

        File scidihdir = new File(iconDirPath);
        if (!scidihdir.isDirectory()) {
            scidihdir.mkdirs();
        }

        File fileFont = new File(fontDirPath);
        if (!fileFont.isDirectory()) {
            fileFont.mkdirs();
        }

        File scidiptdir = new File(editDirPath);
        if (!scidiptdir.isDirectory()) {
            scidiptdir.mkdirs();
        }
        
        ThemeFileHelper.prepare();
    }


    /**
     * True when wallpaper is enabled and either the theme config supports wallpaper or settings
     * force wallpaper support.
     */
    public static boolean isThemeEnabled()
    {
        boolean flag = false;
        if(LauncherSettings.getInstance().isWallpaperEnabled())
        {
            boolean nd_wallpaper_support = ThemeConfig.getInstance(getAppContext()).isWallpaperSupported();
            if(nd_wallpaper_support)
                flag = true;
            else
            if(!nd_wallpaper_support && LauncherSettings.getInstance().isWallpaperSupportForced())
                flag = true;
        }

        return flag;
    }

    /**
     * With the theme switch off this is always false, and with no theme applied it stays true.
     * Otherwise ThemeUtils.isActive() decides. When the installed version matches and the install
     * setting is not yet applied, this call also forces wallpaper support on and clears the
     * wallpaper flag.
     */
    public static boolean isThemeActive() {
        boolean themeActive = true;
        if (LauncherSettings.getInstance().isThemeSwitchOn()) {
            if (LauncherSettings.getInstance().isThemeApplied()) {
                if (isVersionCurrent(getAppContext())) {
                    if (!LauncherSettings.getInstance().isInstallSettingApplied()) {
                        LauncherSettings.getInstance().setWallpaperSupportForced(true);
                        LauncherSettings.getInstance().setWallpaperEnabled(false);
                    }
                }
                themeActive = ThemeUtils.isActive();
            }
        } else {
            themeActive = false;
        }
        return themeActive;
    }

    /**
     * True only when the stored installed version code equals the running app's version code.
     */
    public static boolean isVersionCurrent(Context context) {
        long nCurrentVersion = SystemUtil.getAppVersionCode(context);
        long nInstalledVersion = LauncherPrefs.getInstance().getInstalledVersionCode();
        return nInstalledVersion == nCurrentVersion;
    }

    public static boolean isVersionUpgraded(Context context) {
        long nLastModifyVersion = LauncherPrefs.getInstance().getInstalledVersionCode();
        // The threshold is inclusive: a stored code of 5901 counts as upgraded, 5900 does not.
        return nLastModifyVersion >= 5901;
    }

    /**
     * True while a theme is active; SystemSettingsActivity then keeps the padding of its first
     * rows' texts.
     */
    public static boolean isLauncherFeatureEnabled() {
        return isThemeActive();
    }

    /** The id of the applied theme. */
    public static String getCurrentTheme() {
        return ThemeConfig.getInstance(getAppContext()).getCurrentThemeId();
    }

    /** Draws the launcher's icons again after a setting that changes them (icon size, mask). */
    public static final class ThemeRefresher {
        public void refresh() {
            Launcher launcher = getLauncher();
            if (launcher == null) {
                return;
            }
            launcher.refreshWorkspace(true);
            if (launcher.getDrawerView() != null) {
                launcher.getDrawerView().reloadApps();
            }
        }
    }

    private static final ThemeRefresher REFRESHER = new ThemeRefresher();

    public static ThemeRefresher getThemeRefresher() {
        return REFRESHER;
    }

    private static volatile boolean ready;

    /** Set once the launcher has bound its data; a new favorites database clears it. */
    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    /** Whether the launcher's data is loaded, so its items may be long-pressed and dragged. */
    public static boolean isDataReady(Context context) {
        return ready;
    }

    /** V6-style themes (the default theme among them) show the page indicator on the dock. */
    public static boolean isDockIndicatorShown() {
        return ThemeConfig.getInstance(getAppContext()).isV6Style();
    }

    /** The dock takes the applied theme's pictures when a theme other than the default is active. */
    public static boolean isDockThemeEnabled() {
        return !ThemeConfig.getInstance(getAppContext()).isDefaultTheme() && isThemeActive();
    }

    /** Channel builds show only the version line in the update dialog, not what changed. */
    public static boolean isShowUpdateContent() {
        return !isSpecialChannel();
    }

    /** The browser opens on the home page set in the settings, when one is set. */
    public static boolean isBrowserDataEnabled() {
        return !StringUtil.isEmpty(LauncherSettings.getInstance().getDefaultUrl());
    }

    /** The browser's middle page runs on QQ Browser's engine, so it is off when that is switched off. */
    public static boolean isBrowserMiddlePageEnabled(Context context) {
        return !new BrowserSettings(context).isQbDisabled();
    }

    /** The caller-location hint is offered by the Chinese build only. */
    public static boolean isCommunicateEnabled() {
        return isChineseVersion();
    }

    /** The Chinese build asks the Chinese servers. */
    public static boolean useAlternateServer() {
        return isChineseVersion();
    }

}
