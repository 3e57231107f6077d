package com.daldato.launcher.exported;

import android.hardware.Camera;
import android.widget.SeekBar;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** The zoom bar sets the camera's zoom. */
public class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final EggsCaptureActivity activity;

    public ZoomSeekBarListener(EggsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CameraManager cm = EggsCaptureActivity.getCameraManager(activity);
        Camera camera = cm.getCamera();
        if (!fromUser || camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                params.setZoom(Math.min(progress, params.getMaxZoom()));
                camera.setParameters(params);
                cm.setZoom(params.getZoom());
            }
        } catch (Exception e) {
            // some devices refuse the parameters
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
