/*
 * Dialog button listener that only closes the dialog, so choosing it leaves the recommended app
 * untouched.
 */
package com.nd.hilauncherdev.recommend;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {
	CancelRemoveListener(RecommendAppManager owner) {
		this.owner = owner;
	}

	final RecommendAppManager owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
