/*
 * Removes a web app from ViewWebAppTab1's adapter when a broadcast names its id; a missing or
 * empty id is ignored, and the adapter is refreshed after each removal.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.StringUtils;

class WebAppAddReceiver extends BroadcastReceiver {

	final ViewWebAppTab1 tab;

	WebAppAddReceiver(final ViewWebAppTab1 tab) {
		this.tab = tab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("extra_webapp_id");
		if (!StringUtils.isEmpty((CharSequence) id)) {
			tab.adapter.removeById(id);
			tab.adapter.notifyDataSetChanged();
		}
	}

}
