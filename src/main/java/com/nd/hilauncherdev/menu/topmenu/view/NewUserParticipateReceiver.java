/*
 * Listens for the new_user_participate_action broadcast and then sets the new-user participation
 * setting to false.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.config.SettingsManager;

/** 收到新用户参与广播时重置新用户活动开关 */
class NewUserParticipateReceiver extends BroadcastReceiver {
	
	final TopMenuContentLayout layout;

	NewUserParticipateReceiver(TopMenuContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared as a constant string first, so a broadcast with no action just
		// falls through.
		if("new_user_participate_action".equals(intent.getAction())){			
			SettingsManager.getInstance().setNewUserParticipated(false);
		}
	}
	
}
