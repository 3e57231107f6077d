package com.daldato.launcher.exported;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** The capture screen's answer to the capture flow. */
public class CaptureCallback implements CaptureCallbackInterface {

    final EggsCaptureActivity activity;

    public CaptureCallback(EggsCaptureActivity activity) {
        this.activity = activity;
    }
}
