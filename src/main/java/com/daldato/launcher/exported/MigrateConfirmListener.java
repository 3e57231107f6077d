package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.content.pm.ResolveInfo;

import com.daldato.dxhome.R;
import com.daldato.launcher.homemigrate.HomeMigrateActivity;

/** The confirmed migration starts, with a progress dialog. */
public class MigrateConfirmListener implements DialogInterface.OnClickListener {
    private final HomeMigrateActivity activity;
    private final ResolveInfo resolve;

    public MigrateConfirmListener(HomeMigrateActivity activity, ResolveInfo resolve) {
        this.activity = activity;
        this.resolve = resolve;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HomeMigrateActivity.showProgress(activity, activity.getString(R.string.home_migrate_progress));
        HomeMigrateActivity.migrateTo(activity, resolve);
    }
}
