/*
 * Accepts every change to a boolean preference, and when the new value is on, first shows a tip
 * dialog with a single OK button.
 */
package com.daldato.launcher2.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import com.daldato.launcher2.R;

class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final WorkspacePreferenceActivity activity;
	
	PreferenceChangeListener(WorkspacePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value is unboxed as a Boolean, so this suits only boolean preferences; a null value
		// would throw here.
		if ((Boolean) newValue) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        builder.setTitle(R.string.tip);
	        builder.setMessage(R.string.auto_add_tip);
	        // A null listener means OK only closes the dialog.
	        builder.setPositiveButton(android.R.string.ok, null);
	        builder.show();
		}
        
        // Returning true lets the preference store the new value whether or not the tip was shown.
        return true;
	}

}
