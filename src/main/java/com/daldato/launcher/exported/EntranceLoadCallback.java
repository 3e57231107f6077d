package com.daldato.launcher.exported;

import android.app.Activity;
import android.view.View;

import com.daldato.dxhome.R;

/** Takes the entrance's load result: the icon stays enabled only while the game centre can be opened. */
public class EntranceLoadCallback {
	private final Activity activity;

	public EntranceLoadCallback(Activity activity) {
		this.activity = activity;
	}

	public void onLoaded(boolean available) {
		View icon = activity.findViewById(R.id.entrance_ll_icon);
		if (icon != null) {
			icon.setEnabled(available);
		}
	}
}
