package com.nd.hilauncherdev.theme.entry;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * The theme module's entry: once the launcher has loaded its theme, the theme manager serves the
 * given theme, or with none given the launcher's current one.
 */
public final class EntryInitializer {

    private EntryInitializer() {
    }

    public static void init(Context context, String themeId) {
        String id = themeId != null ? themeId : ThemeDataManager.getCurrentTheme();
        if (id != null && id.length() > 0) {
            ThemeManager.getInstance().setCurrentThemeId(id);
        }
    }
}
