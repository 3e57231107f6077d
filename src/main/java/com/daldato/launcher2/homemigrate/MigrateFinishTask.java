/*
 * Background work for a migration started without the confirm dialog. It copies favorites from the
 * chosen home app, closes the preference screen when notShowTips is set, then kills the current
 * process.
 */
package com.daldato.launcher2.homemigrate;

import android.content.pm.ResolveInfo;

import com.daldato.launcher2.preference.LauncherPreferenceActivity;
import com.daldato.launcher2.util.LauncherUtils;

class MigrateFinishTask implements Runnable {
	final MigrateHandler handler;
	final ResolveInfo info;
	
	MigrateFinishTask(MigrateHandler handler, ResolveInfo info) {
		this.handler = handler;
		this.info = info;
	}

	@Override
	public void run() {
        handler.activity.migrateFavorites(info);
        if (handler.activity.notShowTips) {
            // Closing the preference screen is best effort. Any exception, including a missing
            // instance, is ignored so that the process is still killed.
            try {
                LauncherPreferenceActivity.instance.finish();
            } catch (Exception e) {
            }
        }
        LauncherUtils.killCurrentProcess();
	}

}
