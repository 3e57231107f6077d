/*
 * Opens WebAppClientActivity for a clicked ad item of ViewWebAppTab1, sending the web app stored
 * on the view's tag together with an open type of ad.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.webapp.activity.WebAppClientActivity;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;

class WebAppAdClickListener implements CommonSlidingView.OnItemClickListener {
	final ViewWebAppTab1 tab;

	WebAppAdClickListener(final ViewWebAppTab1 tab) {
		this.tab = tab;
	}

	@Override
	public void onItemClick(View view, int position, int pageIndex, int itemIndex,
			CommonSlidingItem slidingPage) {
		// Relies on the clicked view carrying its WebAppModule under dot_page_tag, as
		// SlidingViewWebAppTop.getView sets it. A view without that tag gives null.
		final WebAppModule item = (WebAppModule) view
				.getTag(R.id.dot_page_tag);
		final Intent intent = new Intent();
		// NEW_TASK is needed because the tab's context need not be an activity; CLEAR_TOP brings
		// an existing WebAppClientActivity forward instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_open_type", "ad");// 广告位点击的广告
		intent.putExtra("extra_webapp", item);
		intent.setClass(tab.context, WebAppClientActivity.class);
		ActivityHelper.startActivitySafely(tab.context, intent);
	}

}
