package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.view.View;

import com.baidu.dx.personalize.theme.app.AppInfo;

/** A tap on an app's icon shows the app's dialog. */
class IconClickListener implements View.OnClickListener {
	final ThemeAppSoftsView.AppAdapter adapter;
	final AppInfo app;

	IconClickListener(ThemeAppSoftsView.AppAdapter adapter, AppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.showAppDialog(app);
	}
}
