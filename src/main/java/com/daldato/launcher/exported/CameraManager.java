package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * The easter egg's camera: which camera and at what angle (kept per camera in the settings), its
 * preview on the capture screen's surface and the zoom bar shown while the camera zooms.
 */
public class CameraManager implements SurfaceHolder.Callback {

    /** Whether a preview is running (no photo is taken without one). */
    public static boolean previewActive = false;

    private static CameraManager instance;

    private final Context context;
    private SurfaceView surface;
    private View zoomBar;
    private Camera camera;
    private boolean openFailed;
    private int zoom;
    private int pictureOrientation = -1;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CameraManager getInstance(Context context, SurfaceView surface, View zoomBar) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        instance.surface = surface;
        instance.zoomBar = zoomBar;
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getCameraId() {
        return prefs().getInt("egg_camera_id", 0);
    }

    public void setCameraId(int id) {
        prefs().edit().putInt("egg_camera_id", id).commit();
    }

    /** The display angle saved for the camera, 90 until one is saved. */
    public int getOrientation(int id) {
        return prefs().getInt("egg_camera_orientation_" + id, 90);
    }

    public void saveOrientation(int id, int rotation) {
        prefs().edit().putInt("egg_camera_orientation_" + id, rotation).commit();
    }

    /** Opens the camera (closing the open one) at the angle and starts its preview on the surface. */
    public void openCamera(int id, int rotation) {
        releaseCamera();
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(rotation);
            openFailed = false;
            startPreview();
        } catch (Exception e) {
            camera = null;
            openFailed = true;
        }
    }

    private void startPreview() {
        if (camera == null || surface == null || surface.getHolder().getSurface() == null
                || !surface.getHolder().getSurface().isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(surface.getHolder());
            camera.startPreview();
            previewActive = true;
            if (zoomBar != null) {
                zoomBar.setVisibility(camera.getParameters().isZoomSupported() ? View.VISIBLE : View.INVISIBLE);
            }
        } catch (Exception e) {
            previewActive = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isCameraOpen() {
        return camera != null;
    }

    public boolean isOpenFailed() {
        return openFailed;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
        previewActive = false;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewActive = false;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /** The angle the user picked for the photos; -1 until picked. */
    public void setPictureOrientation(int angle) {
        pictureOrientation = angle;
    }

    public int getPictureOrientation() {
        return pictureOrientation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            int id = getCameraId();
            openCamera(id, getOrientation(id));
        } else {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }
}
