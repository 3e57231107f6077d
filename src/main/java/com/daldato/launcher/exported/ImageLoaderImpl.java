package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Thumbnails of picture files, scaled down near the grid's thumbnail width. */
public class ImageLoaderImpl extends ImageLoader3 {

    public ImageLoaderImpl(Context context) {
    }

    @Override
    protected Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = Math.max(AppConfig.thumbnailWidth, 1);
        options.inSampleSize = Math.max(1, options.outWidth / width);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
