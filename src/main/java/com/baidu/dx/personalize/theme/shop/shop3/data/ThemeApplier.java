package com.baidu.dx.personalize.theme.shop.shop3.data;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;

/**
 * Keeps what the launcher tells the shop about its themes: the download list's entries it drops,
 * and which downloaded shop theme (by server id) is installed under which local theme id.
 */
public class ThemeApplier {

    private static final String PREFS = "shop_installed_themes";

    private static ThemeApplier instance;

    private final Context context;

    public static synchronized ThemeApplier getInstance(Context context) {
        if (instance == null)
            instance = new ThemeApplier(context.getApplicationContext());
        return instance;
    }

    private ThemeApplier(Context context) {
        this.context = context;
    }

    /** Drops the theme from the downloaded-resource list. */
    public void deleteDownloadLog(Context context, String themeKey) {
        ThemeDownloadInfo info = new ThemeDownloadInfo();
        info.themeId = themeKey;
        ThemeDownloadStore.getInstance(context).delete(info);
    }

    /** Marks the shop theme with this server id as installed. */
    public void markInstalled(Context context, String serverThemeID, String themeId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("installed_" + serverThemeID, true).commit();
    }

    /** Keeps the local theme id the shop theme with this server id was installed under. */
    public void updateThemeId(String serverThemeID, String themeId) {
        DownloadTask task = DownloadTaskDao.getInstance(context).getTask(serverThemeID);
        if (task != null) {
            task.localThemeId = themeId;
            DownloadTaskDao.getInstance(context).updateTask(task);
        }
    }
}
