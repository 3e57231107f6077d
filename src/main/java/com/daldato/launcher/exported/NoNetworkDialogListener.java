package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.DialogInterface;

/** Without a network no city can be fetched: OK closes the dialog and the picker. */
public class NoNetworkDialogListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public NoNetworkDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
