/*
 * Item-click handler for the drawer show/hide dialog. The clicked position is itself the stored
 * setting and also indexes showHideEntries for the summary, so the list order must match those
 * entries.
 */
package com.nd.hilauncherdev.settings;

import android.view.View;
import android.widget.AdapterView;

class DrawerSummaryClickListener implements AdapterView.OnItemClickListener {

	final DrawerSettingsActivity activity;

	DrawerSummaryClickListener(DrawerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LauncherSettings.getInstance().setDrawerShowHide(position);
		activity.showHidePref.setSummary(activity.showHideEntries[position]);
		activity.dialog.dismiss();
	}
}
