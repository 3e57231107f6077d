/*
 * Carries a check result and context across the strategy's loadInfo call. It then passes the
 * result, together with the loaded smart info, to the checker reached through the owning
 * UpdateCheckTask.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateCallback;
import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateInfo;

class UpdateInfoCallback implements SmartUpdateCallback {
	private final UpdateChecker.UpdateResult info;
	private final Context context;
	final UpdateCheckTask outer;
	
	UpdateInfoCallback(UpdateCheckTask outer, Context context, UpdateChecker.UpdateResult info){
		this.outer = outer;
		this.context = context;
		this.info = info;
	}
	@Override
	public void onInfoReady(SmartUpdateInfo smartInfo) {
		outer.outer.notifyUpdate(context, info, smartInfo);
	}
}
