package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the screen when its dialog's button is pressed. */
public class ExitClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
