/*
 * Confirm button listener for the hide-navigation dialog that SettingsActivity builds when its
 * navigation switch turns off. It stores the new navigation-shown state, closes the dialog, marks
 * the shared flag handled and finishes the settings activity.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

class HideNavigationConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    final boolean hide;
    final HideNavigationFlag flag;

    HideNavigationConfirmListener(SettingsActivity activity, boolean hide, HideNavigationFlag flag) {
        this.activity = activity;
        this.hide = hide;
        this.flag = flag;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        Launcher mLauncher = ThemeDataManager.getLauncher();
        if (mLauncher != null) {
            // With an open search bar, an OUT_SEARCH_SCREEN event is tracked first; a null
            // launcher skips only this step.
            if (mLauncher.searchBar != null && mLauncher.searchBar.isShowing()) {
                mLauncher.trackScreenEvent("OUT_SEARCH_SCREEN");
            }
        }
        // hide is passed straight through as the shown state, and SettingsActivity passes false
        // here.
        LauncherSettings.getInstance().setNavigationShown(hide);
        dialog.dismiss();
        flag.handled = true;
        activity.finish();
    }

}
