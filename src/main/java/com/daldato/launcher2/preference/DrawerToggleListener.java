/*
 * Decides whether the drawer toggle may change. Turning it off is accepted at once. Turning it on
 * re-reads the drawer mode, then either refreshes the launcher's drawer and shows a tip or reports
 * the drawer as disabled.
 */
package com.daldato.launcher2.preference;

import android.widget.Toast;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.util.AppPrefs;

class DrawerToggleListener implements BooleanCallback {
    final DrawerPreferenceActivity activity;

    DrawerToggleListener(DrawerPreferenceActivity drawerPreferenceActivity) {
        this.activity = drawerPreferenceActivity;
    }

    @Override
    public boolean confirmToggle(boolean checked) {
        if (!checked) {
            return true;
        }
        // With no running launcher nothing is refreshed, and false is still returned.
        if (Launcher.instance != null) {
            AppPrefs.onChanged();
            String currentMode = AppPrefs.getDrawerMode(activity.getApplicationContext());
            if (!"2".equals(currentMode)) {
                Launcher.instance.refreshDrawer();
                activity.drawerMode = currentMode;
                Toast.makeText(activity.getApplicationContext(), R.string.settings_drawer_enable_tip, Toast.LENGTH_SHORT).show();
            } else {
                activity.onDrawerDisabled();
            }
        }
        return false;
    }
}
