package com.daldato.launcher.exported;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** Scrolling the results to their end asks for the next page. */
public class SearchBorderListener implements ListBorderListener {
	private final GameSearchActivity activity;

	public SearchBorderListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	public void onBottom() {
		GameSearchActivity.searchMore(activity);
	}

	public void onTop() {
	}
}
