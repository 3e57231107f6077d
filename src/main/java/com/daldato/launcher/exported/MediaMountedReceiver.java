package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

import java.io.File;

/** The storage came back while capturing: the frames left from before are cleared, as on opening. */
public class MediaMountedReceiver implements BroadcastHandler {

    private final EggsCaptureActivity activity;

    public MediaMountedReceiver(EggsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            ThemeFileManager.deleteRecursively(new File(CaptureConfig.captureDir));
        }
    }
}
