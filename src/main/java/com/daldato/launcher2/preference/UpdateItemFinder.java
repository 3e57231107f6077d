package com.daldato.launcher2.preference;

import android.preference.Preference;

class UpdateItemFinder implements PositionFinder {
    final LauncherPreferenceActivity activity;

    UpdateItemFinder(LauncherPreferenceActivity launcherPreferenceActivity) {
        this.activity = launcherPreferenceActivity;
    }

    @Override
    public int[] findCheckUpdatePosition() {
        // Returns null when no update is available or no item has the key settings_check_update.
        // Otherwise it returns a one-element array holding that item's adapter position.
        if (activity.updateManager.isAvailable()) {
            int count = activity.preferenceScreen.getRootAdapter().getCount();
            for (int i = 0; i < count; i++) {
                Preference p = (Preference)activity.preferenceScreen.getRootAdapter().getItem(i);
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
