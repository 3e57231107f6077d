package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/** Opens the back camera for the QR reader and runs its preview. */
public class CameraManager2 {

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private boolean previewing;

    public CameraManager2(Context context) {
        this.context = context;
    }

    /** The side of the square scan frame: 5/8 of the screen's shorter side. */
    public static int getFramingSize(int screenWidth, int screenHeight) {
        return Math.min(screenWidth, screenHeight) * 5 / 8;
    }

    /** Opens the camera into the surface, with the preview size nearest to the view's. */
    public synchronized void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes(), Math.max(width, height),
                Math.min(width, height));
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = size == null ? null : new Point(size.width, size.height);
    }

    private static Camera.Size bestPreviewSize(List<Camera.Size> sizes, int longSide, int shortSide) {
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width - longSide) + Math.abs((long) size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** The preview's width (x) and height (y) in camera pixels, null before the camera opens. */
    public Point getPreviewSize() {
        return previewSize;
    }
}
