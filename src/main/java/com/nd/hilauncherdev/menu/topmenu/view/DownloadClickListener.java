/*
 * Dialog button handler that passes the captured view and shortcut to the recommend layout's
 * handleDownloadState, then dismisses the dialog.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;
import android.view.View;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final TopMenuAppRecommendLayout recommendLayout;
	final View view;
	final ShortcutInfo info;
	
	DownloadClickListener(TopMenuAppRecommendLayout recommendLayout, View view, ShortcutInfo info) {
		super();
		this.recommendLayout = recommendLayout;
		this.view = view;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// currentSource is read when the button is pressed, not when the listener was built, so it
		// reflects the layout's value at click time.
		recommendLayout.handleDownloadState(view, info, recommendLayout.currentSource);
		dialog.dismiss();
	}
}
