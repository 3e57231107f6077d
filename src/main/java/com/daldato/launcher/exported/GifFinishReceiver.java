package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** A GIF was made from the captures: the capture screen goes on (then the given task runs, if any). */
public class GifFinishReceiver implements BroadcastHandler {

    private final EggsCaptureActivity activity;
    private final Runnable then;

    public GifFinishReceiver(EggsCaptureActivity activity, Runnable then) {
        this.activity = activity;
        this.then = then;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setPaused(false);
        EggsCaptureActivity.setCanTakePhoto(activity, true);
        activity.resumeCamera();
        if (then != null) {
            then.run();
        }
    }
}
