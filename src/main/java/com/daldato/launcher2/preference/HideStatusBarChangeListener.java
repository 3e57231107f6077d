package com.daldato.launcher2.preference;

import android.preference.Preference;
import android.view.WindowManager;

import com.daldato.launcher2.Launcher;

/**
 * The workspace settings' "hide status bar" box: a running launcher shows or hides the status bar
 * at once; the change is always saved.
 */
class HideStatusBarChangeListener implements Preference.OnPreferenceChangeListener {
    final WorkspacePreferenceActivity activity;

    HideStatusBarChangeListener(WorkspacePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Launcher.instance != null) {
            if ((Boolean) newValue) {
                Launcher.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                Launcher.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        return true;
    }
}
