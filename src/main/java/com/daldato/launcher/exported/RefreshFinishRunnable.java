package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.MainActivity;

/** Hides the main screen's loading view and shows its content. */
public class RefreshFinishRunnable implements Runnable {
	private final MainActivity activity;

	public RefreshFinishRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.findViewById(R.id.main_tv_refresh).setVisibility(View.GONE);
		activity.findViewById(R.id.main_rl_content).setVisibility(View.VISIBLE);
	}
}
