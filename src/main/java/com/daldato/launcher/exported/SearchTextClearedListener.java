package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** Clearing the search box goes from the results back to the hot words. */
public class SearchTextClearedListener implements OnEditTextChangeZeroListener {
	private final GameSearchActivity activity;

	public SearchTextClearedListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	public void onTextChangeZero() {
		if (activity.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE) {
			activity.onBackPressed();
		}
	}
}
