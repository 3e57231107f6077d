/*
 * Sets a list preference to a fixed boolean value, stored as its string form, when a button of the
 * dialog it is attached to is clicked.
 */
package com.daldato.launcher2.preference;

import android.content.DialogInterface;
import android.preference.ListPreference;

class BooleanValueClickListener implements DialogInterface.OnClickListener {
	
	final ChangeConfirmListener owner;
	
	final ListPreference preference;
	
	final boolean enabled;
	
	BooleanValueClickListener(ChangeConfirmListener owner, ListPreference preference, boolean enabled) {
		this.owner = owner;
		this.preference = preference;
		this.enabled = enabled;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so every button sharing this listener writes the same
		// value.
		preference.setValue(String.valueOf(enabled));
	}

}
