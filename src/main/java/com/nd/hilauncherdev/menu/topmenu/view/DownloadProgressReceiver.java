/*
 * Receives download progress broadcasts and shows the progress on the layout's news-app button
 * text, but only for broadcasts whose identification matches the layout's resource identifier.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 精品资源下载进度接收器 */
class DownloadProgressReceiver extends BroadcastReceiver {

	final TopMenuBoutiqueResLayout layout;
	
	DownloadProgressReceiver(TopMenuBoutiqueResLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing state falls back to 6, which matches no branch, so the text stays as it
			// is.
			int status = intent.getIntExtra("state", 6);
			String identification = intent.getStringExtra("identification");
			if (identification.equals(layout.resource.identifier)) {
				if (status == 0) {
					int progress = intent.getIntExtra("progress", 0);
					// State 0 with progress 42 shows "42%". Progress 100 shows the same string as
					// state 3.
					if (progress == 100) {
						layout.newsAppButtonText.setText(context.getString(2131363414));
					} else {
						layout.newsAppButtonText.setText(progress + "%");
					}
				} else if (status == 3) {
					layout.newsAppButtonText.setText(context.getString(2131363414));
				} else if (status == 2) {
					layout.newsAppButtonText.setText(2131363427);
				}
			}
		} catch (Exception e) {
			// Exceptions from a malformed intent are caught and printed, so the receiver never
			// throws.
			e.printStackTrace();
		}
	}

}
