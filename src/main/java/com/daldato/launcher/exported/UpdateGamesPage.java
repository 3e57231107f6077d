package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;

import java.util.List;

/**
 * The installed games that have an update; its callbacks are told the count and when the list has
 * come.
 */
public class UpdateGamesPage implements UpdateChecker.Listener {
	private final Context context;
	private final ListView listView;
	private final ArrayAdapter<String> adapter;
	private DownloadManagerPage.Callback callback;
	private Runnable loadCallback;

	public UpdateGamesPage(Context context) {
		this.context = context;
		listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
	}

	public void setCallback(DownloadManagerPage.Callback callback) {
		this.callback = callback;
	}

	public void setLoadCallback(Runnable loadCallback) {
		this.loadCallback = loadCallback;
		new UpdateChecker((Activity) context).checkUpdate(this);
	}

	public View getView() {
		return listView;
	}

	public void onChecked(List<S2cGameListAppInfo> updates) {
		adapter.clear();
		for (S2cGameListAppInfo app : updates) {
			adapter.add(app.getName() + "  " + app.getVersion());
		}
		PreferencesHelper.getInstance(context).putInt("num", updates.size());
		if (callback != null) {
			callback.onCountChanged(updates.size());
		}
		if (loadCallback != null) {
			loadCallback.run();
		}
	}
}
