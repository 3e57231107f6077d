package com.daldato.launcher.exported;

import android.hardware.Camera;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A photo was taken: it is saved in the capture folder and the capture goes to the campaign's flow. */
public class PhotoTakenCallback implements Camera.PictureCallback {

    private final EggsCaptureActivity activity;

    public PhotoTakenCallback(EggsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File dir = new File(CaptureConfig.captureDir);
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.debug("PhotoTakenCallback: not saved", e);
        }
        EggsCaptureActivity.startCapture(activity);
    }
}
