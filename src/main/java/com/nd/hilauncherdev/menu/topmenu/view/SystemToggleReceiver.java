/*
 * Handles system toggle broadcasts for the content layout. A toggle action records the flashlight
 * flag from the flashToggle extra, which defaults to false. A screen-off broadcast while that flag
 * is set calls toggleFlashlight with true. Every intent with a non-null action, handled or not,
 * ends with a brightness refresh.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchToggleReceiver;

class SystemToggleReceiver extends SystemSwitchToggleReceiver {
	final TopMenuContentLayout contentLayout;
	
	SystemToggleReceiver(TopMenuContentLayout contentLayout) {
		super();
		this.contentLayout = contentLayout;
	}
	
	@Override
	protected void onReceiveToggle(Context context, Intent intent) {
		// Intents with no action return before the brightness refresh.
		if (null == intent || null == intent.getAction()) return;
		
		if (intent.getAction().equals(SystemToggler.TOGGLE_ACTION)) {
			SystemToggler.flashlightOn = intent.getBooleanExtra("flashToggle", false);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && SystemToggler.flashlightOn) {
			SystemToggler.toggleFlashlight(this.contentLayout.getContext(), true);
		}
		this.contentLayout.refreshBrightness();
	}
}
