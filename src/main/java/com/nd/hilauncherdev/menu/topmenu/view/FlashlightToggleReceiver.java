/*
 * Tracks the flashlight state for the top menu. A toggle broadcast copies its flashToggle extra
 * into SystemToggler.flashlightOn. A screen-off broadcast while the light is on calls
 * toggleFlashlight.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchToggleReceiver;

/** 手电筒广播接收器 */
class FlashlightToggleReceiver extends SystemSwitchToggleReceiver {
	
	final TopMenuContentLayout layout;

	FlashlightToggleReceiver(TopMenuContentLayout layout) {
		this.layout = layout;
	}

	/**
	 * 接收到广播，更新界面显示
	 */
	@Override
	protected void onReceiveToggle(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (intent.getAction().equals(SystemToggler.TOGGLE_ACTION)) {
			// When the extra is missing, the current flag is kept as it is.
			SystemToggler.flashlightOn = intent.getBooleanExtra("flashToggle", SystemToggler.flashlightOn);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && SystemToggler.flashlightOn) {
			SystemToggler.toggleFlashlight(layout.getContext(), true);
		}
		// Runs for every non-null action, including actions that neither branch matches, so the
		// display is refreshed after any broadcast that gets this far.
		layout.refreshBrightness();
	}

}
