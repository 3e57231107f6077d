package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dm.common.gamecenter.ui.AppDetailActivity;

/** A game opens its detail screen; the row is the request code, so its result updates the row. */
public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;

	public SearchResultItemClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof GameListItem) {
			Intent intent = new Intent(activity, AppDetailActivity.class);
			intent.putExtra("gameListAppInfo", ((GameListItem) item).getDownloadAppInfo());
			activity.startActivityForResult(intent, position);
		}
	}
}
