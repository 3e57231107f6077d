/*
 * Handles a choice in the desktop effect list by mapping the chosen index to a key in the
 * activity's effectKeys, storing it as the desktop effects preference, notifying AppPrefs and
 * closing the dialog.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.daldato.launcher2.util.AppPrefs;

class DesktopEffectDialogListener implements DialogInterface.OnClickListener {
    final ThemeManageActivity activity;

    DesktopEffectDialogListener(ThemeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Indices outside effectKeys, such as the negative values dialogs pass for buttons, are
        // ignored, so the array is never read out of range.
        if (item >= 0 && item < activity.effectKeys.length) {
            SharedPreferences sp = activity.getSharedPreferences("com.daldato.dxhome_preferences", Context.MODE_PRIVATE);
            // commit writes synchronously, so the new value is stored before AppPrefs.onChanged
            // runs.
            sp.edit().putString("pref_key_desktop_effects", activity.effectKeys[item]).commit();
            AppPrefs.onChanged();
            // The dialog field can be null, so it is checked before cancel.
            if (activity.slideEffectDialog != null) {
                activity.slideEffectDialog.cancel();
            }
        }
    }
}
