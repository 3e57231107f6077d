package com.sec.android.app.screencapture;

import android.view.View;

/**
 * The header's back button closes the recommendation list.
 */
class HeaderBackListener implements View.OnClickListener {

	final NoRootRecommendSoftwareActivity activity;

	HeaderBackListener(NoRootRecommendSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
