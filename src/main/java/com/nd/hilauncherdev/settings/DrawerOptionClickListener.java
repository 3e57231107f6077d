/*
 * Item-click handler for a drawer settings dialog. The clicked position is stored directly as the
 * drawer countxy setting, the label at the same index of countxyEntries becomes the preference
 * summary, and then the dialog closes.
 */
package com.nd.hilauncherdev.settings;

import android.view.View;
import android.widget.AdapterView;

class DrawerOptionClickListener implements AdapterView.OnItemClickListener {

	final DrawerSettingsActivity activity;

	DrawerOptionClickListener(DrawerSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LauncherSettings.getInstance().setDrawerCountXy(position);
		activity.countxyPref.setSummary(activity.countxyEntries[position]);
		activity.dialog.dismiss();
	}
}
