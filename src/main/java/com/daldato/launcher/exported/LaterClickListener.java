package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.homemigrate.HomeMigrateActivity;

/** Later: closes the migration screen without migrating. */
public class LaterClickListener implements View.OnClickListener {
    private final HomeMigrateActivity activity;

    public LaterClickListener(HomeMigrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomeMigrateActivity.finishActivity(activity);
    }
}
