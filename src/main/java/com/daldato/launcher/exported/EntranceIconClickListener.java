package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;

/** The entrance icon: opens the game centre's main screen. */
public class EntranceIconClickListener implements View.OnClickListener {
	private final Activity activity;

	public EntranceIconClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(EntranceHelper.mainIntent(activity));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.gamecenter_entrance_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
}
