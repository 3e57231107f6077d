package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.view.View;

/** "More" of a collapsed app list: unfolds it, or folds it back. */
class LoadMoreClickListener implements View.OnClickListener {
	final ThemeAppSoftsView view;

	LoadMoreClickListener(ThemeAppSoftsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.expanded = !view.expanded;
		view.updateLayout(view.expanded);
	}
}
