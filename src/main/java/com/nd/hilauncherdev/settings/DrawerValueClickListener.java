/*
 * Item-click handler for the drawer slide-effect dialog. The clicked position is translated
 * through values before saving, while the summary label comes from slideEffectEntries at the same
 * index, so both arrays must share one order.
 */
package com.nd.hilauncherdev.settings;

import android.view.View;
import android.widget.AdapterView;

class DrawerValueClickListener implements AdapterView.OnItemClickListener {

	final DrawerSettingsActivity activity;
	final int[] values;

	DrawerValueClickListener(DrawerSettingsActivity activity, int[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LauncherSettings.getInstance().setDrawerSlideEffect(values[position]);
		activity.slideEffectPref
				.setSummary(activity.slideEffectEntries[position]);
		activity.dialog.dismiss();
	}
}
