/*
 * Opens SearchActivity for a result with request code 11005, then calls the main layout's
 * animateOut with false and reports a labelled statistics event.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.navigation.SearchActivity;

class SearchClickListener implements View.OnClickListener {
	final TopMenuContentLayout contentLayout;
	
	SearchClickListener(TopMenuContentLayout contentLayout) {
		super();
		this.contentLayout = contentLayout;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.contentLayout.getContext(), SearchActivity.class);
		// The launcher activity starts the search, so the result is delivered to the launcher's
		// onActivityResult rather than to this view.
		com.nd.hilauncherdev.kitset.util.ActivityHelper.startActivityForResultSafely(LauncherState.getLauncher(), intent, 11005);
		
		this.contentLayout.mainLayout.animateOut(false);
		StatisticsReporter.submitEventLabel(this.contentLayout.getContext(), 59071219, "ss");
	}
}
