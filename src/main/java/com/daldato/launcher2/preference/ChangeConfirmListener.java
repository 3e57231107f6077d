/*
 * Intercepts a change to the sliding or classic dock preference and asks the user to confirm it in
 * a dialog. The new value is compared with the current AppPrefs setting, and only a real change
 * opens the dialog. The OK, Cancel and back-key paths each get their own listener, carrying the
 * new or old value.
 */
package com.daldato.launcher2.preference;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.AppPrefs;

class ChangeConfirmListener implements OnPreferenceChangeListener {
    final WorkspacePreferenceActivity activity;

    ChangeConfirmListener(WorkspacePreferenceActivity workspacePreferenceActivity) {
        this.activity = workspacePreferenceActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        // newValue is parsed through its string form, so "true" in any case gives true and
        // anything else gives false.
        boolean isSliding = Boolean.valueOf(newValue.toString());
        boolean oldIsSliding = AppPrefs.isUsingClassicalDockBar(activity
                .getApplicationContext());
        if (isSliding != oldIsSliding) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);
            builder.setTitle(R.string.slidingmode_change_confirm_tile);
            builder.setMessage(R.string.slidingmode_change_confirm_message);
            final ListPreference preference = (ListPreference)p;
            final boolean newVal = isSliding;
            final boolean oldVal = oldIsSliding;
            builder.setPositiveButton(android.R.string.ok, new PreferenceConfirmListener(this, newVal));
            builder.setNegativeButton(android.R.string.cancel, new BooleanValueClickListener(this, preference, oldVal));
            builder.setOnCancelListener(new BooleanValueCancelListener(this, preference, oldVal));
            builder.show();
        }
        // Always false, so the ListPreference never stores the new value directly, whether or not
        // a dialog was shown.
        return false;
    }
}
