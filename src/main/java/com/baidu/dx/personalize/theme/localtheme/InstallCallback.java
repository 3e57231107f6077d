package com.baidu.dx.personalize.theme.localtheme;

import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.io.File;

/** Unpacks the theme package picked in the file selector, then the list is read again. */
class InstallCallback implements LoadingDialog.Callback {
    final LocalThemeManagerActivity activity;
    final Object selection;
    private String themeId;

    InstallCallback(LocalThemeManagerActivity activity, Object selection) {
        this.activity = activity;
        this.selection = selection;
    }

    public void onLoading() {
        themeId = ThemeManager.getInstance().installTheme(((File) selection).getAbsolutePath());
        if (themeId != null) {
            activity.reloadThemes();
        }
    }

    public void onLoaded() {
        if (themeId == null) {
            Toast.makeText(activity, R.string.theme_import_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
