/*
 * Applies a screen grid chosen on two seek bars, then stores the size and the countxy value 3,
 * refreshes the summary and closes the dialog.
 */
package com.nd.hilauncherdev.settings;

import android.view.View;

class ScreenApplyClickListener implements View.OnClickListener{
	final ScreenSettingsActivity activity;
	ScreenApplyClickListener(ScreenSettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Column progress is offset by 4 and row progress by 3, so progress 0 and 0 gives a 4 by 3
		// grid and progress 2 and 1 gives 6 by 4.
		int cellCountX = activity.colsSeekBar.getProgress() + 4;
		int cellCountY = activity.rowsSeekBar.getProgress() + 3;
		int[] cellCount = { cellCountX, cellCountY };
		LauncherSettings.getInstance().setScreenCountxy(
				3);
		LauncherSettings.getInstance().setScreenSize(
				cellCount);
		activity.updateCountxySummary(
				3);
		activity.customDialog.dismiss();
	}
}
