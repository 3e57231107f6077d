package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** Retries after a network error: the next result page from the list footer, else the hot words. */
public class NetErrorClickListener implements View.OnClickListener {
	private final GameSearchActivity activity;

	public NetErrorClickListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.listView_footer_layout) {
			GameSearchActivity.searchMore(activity);
		} else {
			GameSearchActivity.loadHotWords(activity);
		}
	}
}
