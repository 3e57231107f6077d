package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.view.View;

import com.baidu.dx.personalize.theme.app.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** "Download all": starts the download of every listed app that is not installed or on its way. */
class DownloadAllClickListener implements View.OnClickListener {
	final ThemeAppSoftsView view;

	DownloadAllClickListener(ThemeAppSoftsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.bindDownloadService();
		view.downloadStarted = false;
		Iterator it = new ArrayList(view.buttonAppMap.entrySet()).iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			ThemeAppSoftsView.AppAdapter.ViewHolder holder = (ThemeAppSoftsView.AppAdapter.ViewHolder) entry.getKey();
			AppInfo app = (AppInfo) entry.getValue();
			// Only apps neither installed (5), downloaded (3), downloading (0) nor waiting (4).
			int state = app.getState();
			if (state == 6 || state == 2 || state == -1) {
				view.handleButtonClick(holder.button, app);
			}
		}
	}
}
