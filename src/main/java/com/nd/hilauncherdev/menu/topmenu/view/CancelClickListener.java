/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the recommend layout
 * it holds.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final TopMenuAppRecommendLayout recommendLayout;
	
	CancelClickListener(TopMenuAppRecommendLayout recommendLayout) {
		super();
		this.recommendLayout = recommendLayout;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
