/*
 * Resets a list preference to a fixed boolean value, stored as its string form, when the dialog it
 * is attached to is cancelled.
 */
package com.daldato.launcher2.preference;

import android.content.DialogInterface;
import android.preference.ListPreference;

class BooleanValueCancelListener implements DialogInterface.OnCancelListener {
	
	final ChangeConfirmListener owner;
	
	final ListPreference preference;
	
	/**
	 * Value written back on cancel; false is stored as the string "false".
	 */
	final boolean enabled;
	
	BooleanValueCancelListener(ChangeConfirmListener owner, ListPreference preference, boolean enabled) {
		this.owner = owner;
		this.preference = preference;
		this.enabled = enabled;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		preference.setValue(String.valueOf(enabled));
	}

}
