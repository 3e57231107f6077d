package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/**
 * The angle page's photo: shown turned by 0, 90, 180 and 270 degrees, one per picture, for the
 * user to pick the upright one; the preview goes on.
 */
public class NextPhotoCallback implements Camera.PictureCallback {

    private final EggsCaptureActivity activity;

    public NextPhotoCallback(EggsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (photo != null) {
            Bitmap[] turned = new Bitmap[4];
            for (int i = 0; i < 4; i++) {
                Matrix matrix = new Matrix();
                matrix.postRotate(i * 90);
                turned[i] = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            }
            EggsCaptureActivity.setCapturedImages(activity, turned);
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            // the camera was closed meanwhile
        }
    }
}
