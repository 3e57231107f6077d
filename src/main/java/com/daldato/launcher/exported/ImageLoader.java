package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Thumbnails of image files, decoded at about {@link #imageSize} pixels a side. */
public class ImageLoader extends ImageLoaderBase {

    /** The thumbnail side in pixels, shared by all loaders. */
    public static int imageSize = 100;

    public ImageLoader(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= imageSize && options.outHeight / (sample * 2) >= imageSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
