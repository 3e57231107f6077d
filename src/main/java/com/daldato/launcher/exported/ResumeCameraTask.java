package com.daldato.launcher.exported;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** On resume: a photo may be taken again, and the angle page's OK shows the current camera's pick. */
public class ResumeCameraTask implements Runnable {

    private final EggsCaptureActivity activity;

    public ResumeCameraTask(EggsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EggsCaptureActivity.setCanTakePhoto(activity, true);
        EggsCaptureActivity.refreshOkButton(activity, true);
    }
}
