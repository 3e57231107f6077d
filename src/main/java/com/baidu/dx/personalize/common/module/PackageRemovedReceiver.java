/*
 * Receiver that refreshes the local module manager on a worker thread when an uninstalled package
 * is a lock package.
 */
package com.baidu.dx.personalize.common.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.lock.dxlock.DxLockChecker;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

class PackageRemovedReceiver extends BroadcastReceiver {
	final LocalModuleManagerView manager;

	PackageRemovedReceiver(LocalModuleManagerView view) {
		manager = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For the data "package:com.example.lock" this yields "com.example.lock".
		String packageName = intent.getData().getSchemeSpecificPart();
		// Other actions and non-lock packages cause no refresh.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
				&& DxLockChecker.isLockPackage(manager.context, packageName)) {
			ThreadUtil.execute(new PackageRemovedRefreshRunnable(this));
		}
	}

}
