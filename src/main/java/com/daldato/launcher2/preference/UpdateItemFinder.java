/*
 * Finds where the check-update preference sits in the root screen's adapter when an update is
 * available, and returns that single position in an array, or null when no update is available or
 * the key is absent.
 */
package com.daldato.launcher2.preference;

import android.preference.Preference;

class UpdateItemFinder implements CalShowNewIndexCallback {
    final LauncherPreferenceActivity activity;

    UpdateItemFinder(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public int[] getShowNewIndexes() {
        if (activity.updateManager.isAvailable()) {
            int count = activity.screen.getRootAdapter().getCount();
            for (int i = 0; i < count; i++) {
                Preference p = (Preference)activity.screen.getRootAdapter().getItem(i);
                if (p != null && "settings_check_update".equals(p.getKey())) {
                    return new int[] {
                        i
                    };
                }
            }
        }
        return null;
    }
}
