package com.baidu.dx.personalize.common.module;

import android.content.Context;
import android.content.Intent;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class ModuleChangeReceiver extends HiBroadcastReceiver {
	final LocalModuleManagerView manager;

	ModuleChangeReceiver(LocalModuleManagerView view) {
		manager = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast, whatever its action, triggers a manager refresh on a ThreadUtil worker.
		ThreadUtil.execute(new ModuleChangeRefreshRunnable(this));
	}
}
