package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.MainActivity;

/** Shows the main screen's loading view over its content. */
public class RefreshStartRunnable implements Runnable {
	private final MainActivity activity;

	public RefreshStartRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.findViewById(R.id.main_tv_refresh).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.main_rl_content).setVisibility(View.GONE);
	}
}
