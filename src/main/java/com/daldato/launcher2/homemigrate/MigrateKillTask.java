/*
 * Background work run after the user confirms a migration. It copies favorites from the chosen
 * app, closes both preference screens when notShowTips is set, then kills this process by its pid.
 */
package com.daldato.launcher2.homemigrate;

import com.daldato.launcher2.preference.AdvancedPreferenceActivity;
import com.daldato.launcher2.preference.LauncherPreferenceActivity;

class MigrateKillTask implements Runnable {
	final MigrateConfirmListener confirmListener;
	
	MigrateKillTask(MigrateConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void run() {
        confirmListener.activity.migrateFavorites(confirmListener.info);
        if (confirmListener.activity.notShowTips) {
            // If finishing the first screen throws, the second screen is skipped. Errors are
            // ignored so that the kill still happens.
            try {
                LauncherPreferenceActivity.instance.finish();
                AdvancedPreferenceActivity.instance.finish();
            } catch (Exception e) {
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
	}

}
