package com.daldato.launcher.exported;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** The campaign answered a capture: the capture screen takes photos again and resumes its camera. */
public class PermissionResultCallback {

    private final EggsCaptureActivity activity;

    public PermissionResultCallback(EggsCaptureActivity activity) {
        this.activity = activity;
    }

    public void onResult(boolean granted) {
        activity.setPaused(false);
        EggsCaptureActivity.setCanTakePhoto(activity, true);
        activity.resumeCamera();
    }
}
