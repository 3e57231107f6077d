package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.homemigrate.HomeMigrateActivity;

/** The migration is not confirmed: the dialog closes and the list stays. */
public class MigrateCancelListener implements DialogInterface.OnClickListener {
    private final HomeMigrateActivity activity;

    public MigrateCancelListener(HomeMigrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
