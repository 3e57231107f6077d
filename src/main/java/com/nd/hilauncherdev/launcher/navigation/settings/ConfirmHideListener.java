/*
 * Confirm button handler for hiding navigation: it stores the constructor's searchHidden value as
 * LauncherSettings' navigation-shown flag, marks the shared HideNavigationFlag handled and
 * finishes the settings activity.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.DialogInterface;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

class ConfirmHideListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final boolean searchHidden;
    private final HideNavigationFlag hideState;

    ConfirmHideListener(SettingsActivity activity, boolean searchHidden, HideNavigationFlag hideState) {
        this.activity = activity;
        this.searchHidden = searchHidden;
        this.hideState = hideState;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        //如果当前在搜索屏
        final Launcher launcher = LauncherState.getLauncher();
        // The null checks cover a launcher or search bar that is absent; the screen event is
        // tracked only while the search bar shows, before navigation changes.
        if (launcher != null && launcher.searchBar != null && launcher.searchBar.isShowing()) {
            //切换屏
            launcher.trackScreenEvent("OUT_SEARCH_SCREEN");
        }
        LauncherSettings.getInstance().setNavigationShown(searchHidden);
        dialog.dismiss();
        hideState.handled = true;
        activity.finish();
    }

}
