/*
 * Main-thread handler that drives the migration activity's steps. Message 1 starts a migration for
 * the selected app, 2 finishes it, and 3 shows the loaded app list. These messages come from the
 * start and done click listeners and from MigrateLoadTask.
 */
package com.daldato.launcher2.homemigrate;

import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.util.AppPrefs;

class MigrateHandler extends Handler {
	final HomeMigrateActivity activity;
	
	MigrateHandler(HomeMigrateActivity activity) {
		this.activity = activity;
	}
	
	 @Override
     public void handleMessage(Message msg) {
         switch (msg.what) {
             case 1:
                 ResolveInfo resolveInfo = (ResolveInfo) msg.obj;
                 activity.dismissConfirmDialog();
                 // With notShowTips set, the user must first confirm in a dialog. Otherwise
                 // migration starts at once on a background thread and is reported to StatManager.
                 if (activity.notShowTips) {
                     activity.showMigrateDialog(resolveInfo);
                 } else {
                     activity.showProgress(activity.getString(R.string.migrate_restart));
                     new Thread(new MigrateFinishTask(this, resolveInfo)).start();
                     StatManager.reportHomeMigrate();
                 }
                 break;
            case 2:
                // The migrated flag is stored and a notification shown only when notShowTips is
                // unset; finishMigration runs either way.
                if (!activity.notShowTips) {
                    AppPrefs.setHomeMigrated(LauncherApplication.HOME_MIGRATED_FLAG);
                    HomeMigrateActivity.showNotification();
                }
                activity.finishMigration();
                break;
            case 3:
                // The progress dialog may not exist, so it is dismissed only when present. The
                // views are then built from the loaded data.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.initViews();
                break;
         }
     }
}
