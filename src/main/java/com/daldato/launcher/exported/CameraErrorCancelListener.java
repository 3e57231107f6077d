package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the scanner when the camera-error dialog is cancelled: without a camera it can't scan. */
public class CameraErrorCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public CameraErrorCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
