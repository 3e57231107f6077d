package com.daldato.launcher.exported;

import android.view.View;
import android.widget.TextView;

import cn.dm.common.gamecenter.ui.ManagementActivity;

/** Shows the number of unfinished downloads on the management screen's download tab. */
public class DownloadPageCallback implements DownloadManagerPage.Callback {
	private final ManagementActivity activity;

	public DownloadPageCallback(ManagementActivity activity) {
		this.activity = activity;
	}

	public void onCountChanged(int count) {
		showCount(ManagementActivity.getDownloadNumText(activity), count);
	}

	static void showCount(TextView text, int count) {
		if (text == null) {
			return;
		}
		text.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		text.setText(String.valueOf(count));
	}
}
