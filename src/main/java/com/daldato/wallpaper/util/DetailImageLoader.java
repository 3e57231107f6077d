package com.daldato.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.launcher.exported.ImageLoaderBase;

/** Whole wallpapers for the detail pager, decoded down to about the screen's width. */
public class DetailImageLoader extends ImageLoaderBase {

    public DetailImageLoader(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String path) {
        if (path == null) {
            return null;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
