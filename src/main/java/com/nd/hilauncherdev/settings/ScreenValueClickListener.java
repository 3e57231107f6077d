/*
 * Item-click handler for the screen effect dialog. The clicked position picks an effect id from
 * values to save and a label from effectNames for the summary, so both arrays must share one
 * order.
 */
package com.nd.hilauncherdev.settings;

import android.view.View;
import android.widget.AdapterView;

class ScreenValueClickListener implements AdapterView.OnItemClickListener {

	final ScreenSettingsActivity activity;
	final int[] values;

	ScreenValueClickListener(ScreenSettingsActivity activity, int[] values) {
		this.activity = activity;
		this.values = values;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LauncherSettings.getInstance().setScreenEffect(values[position]);
		activity.effectsPreference.setSummary(activity.effectNames[position]);
		activity.dialog.dismiss();
	}
}
