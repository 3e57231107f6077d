package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** The search entrance opens the game search screen. */
public class SearchEntranceClickListener implements View.OnClickListener {
	private final Activity activity;

	public SearchEntranceClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GameSearchActivity.class));
	}
}
