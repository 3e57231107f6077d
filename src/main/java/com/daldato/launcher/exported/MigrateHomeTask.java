package com.daldato.launcher.exported;

import android.content.Intent;

import com.daldato.launcher.homemigrate.HomeMigrateActivity;
import com.daldato.launcher.style.menu.activity.LauncherSettingActivity;

/**
 * Looks for other home apps whose desktop can be read: with one, the migration screen opens (from the menu);
 * with none, the settings screen says so.
 */
public class MigrateHomeTask implements Runnable {
    private final LauncherSettingActivity activity;

    public MigrateHomeTask(LauncherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final boolean found = !MigrateManager.getInstance().getHomeResolves().isEmpty();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    Intent intent = new Intent(activity, HomeMigrateActivity.class);
                    intent.putExtra("from_menu", true);
                    activity.startActivity(intent);
                } else {
                    LauncherSettingActivity.showMigrateDialogFor(activity);
                }
            }
        });
    }
}
