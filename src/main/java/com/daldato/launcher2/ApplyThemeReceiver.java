/*
 * Handles a theme-apply broadcast. It leaves edit mode if active, reloads the theme choice from
 * preferences into ThemeState.themePackage, and reapplies the theme across the launcher. The theme
 * is reloaded, then pushed to the main and sub theme views, the workspace and the edit-mode
 * visuals, and finally onThemeApplied is told the new package. On success a set is_change_theme
 * preference flag is cleared and the theme status becomes "0". Any exception instead sets that
 * flag and resets the theme through ThemeUtils.
 */
package com.daldato.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.util.AppPrefs;

class ApplyThemeReceiver extends BroadcastReceiver {
    ApplyThemeReceiver(Launcher owner) {
        launcher = owner;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher",
                            "ApplyThemeReceiver,onReceive...CURRENT_THEME_PKGNAME="
                                + ThemeState.themePackage);
        }

        if (launcher.isEditMode()) {
            launcher.setEditMode(false);
        }

        // Read before loadThemeInfoFromPreference overwrites the shared static, so the previous
        // package is still available for comparison.
        String oldPackageName = ThemeState.themePackage;
        Launcher.loadThemeInfoFromPreference(launcher);
        String packageName = ThemeState.themePackage;
        if ("com.daldato.app.theme.dx_theme.iphone".equals(packageName)) {
            launcher.applyIphoneThemeStyle();
        }

        if ((packageName == null && oldPackageName != null) || packageName == null
                || !packageName.equals(oldPackageName)) {
        }

        SharedPreferences prefs = launcher.getSharedPreferences(launcher.getPackageName(),
                        Context.MODE_PRIVATE);
        // Both outcomes below write is_change_theme with commit, so the flag is on disk before
        // onReceive returns.
        try {
            launcher.reloadTheme();
            launcher.mMainThemeView.applyTheme(launcher.getThemeResources());
            launcher.mSubThemeView.applyTheme(launcher.getThemeResources());
            launcher.refreshWorkspaceTheme();
            
            launcher.updateEditModeTheme(launcher.isEditMode());

            launcher.onThemeApplied(packageName);
            if (prefs.getBoolean("is_change_theme", false)) {
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("is_change_theme", false);
                ed.commit();
                AppPrefs.setThemeStatus(ctx, "0"); //$NON-NLS-1$
            }
        } catch (Exception e) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("is_change_theme", true);
            ed.commit();
            ThemeUtils.resetTheme(ctx);
        }
    }

    final Launcher launcher;
}
