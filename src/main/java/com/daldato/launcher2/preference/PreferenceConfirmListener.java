/*
 * On a dialog button click, stores the classic dock bar flag through the app preferences and then
 * asks the running launcher, if there is one, to apply changed settings.
 */
package com.daldato.launcher2.preference;

import android.content.DialogInterface;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.AppPrefs;

class PreferenceConfirmListener implements DialogInterface.OnClickListener {

	final ChangeConfirmListener owner;
	
	final boolean enabled;
	PreferenceConfirmListener(ChangeConfirmListener owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setUsingClassicalDockBar(owner.activity.getApplicationContext(), enabled);
        
        // With no launcher instance, only the stored preference changes.
        if (Launcher.instance != null) {
        	Launcher.instance.onSettingsChanged();
        }
	}
	
}
