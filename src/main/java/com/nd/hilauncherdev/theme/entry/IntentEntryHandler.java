package com.nd.hilauncherdev.theme.entry;

import android.app.Activity;
import android.content.Intent;

import com.baidu.dx.personalize.theme.ThemeManager;

/** A launcher intent that names a theme ("themeId" extra) asks to apply it, once. */
public final class IntentEntryHandler {

    static final String EXTRA_THEME_ID = "themeId";

    private IntentEntryHandler() {
    }

    public static void handle(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        String themeId = intent.getStringExtra(EXTRA_THEME_ID);
        if (themeId == null || themeId.length() == 0) {
            return;
        }
        intent.removeExtra(EXTRA_THEME_ID);
        ThemeManager.confirmApplyTheme(activity, themeId);
    }
}
