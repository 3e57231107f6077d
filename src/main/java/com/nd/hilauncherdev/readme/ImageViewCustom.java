package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** A picture of the theme gallery, scaled to fill its place. */
public class ImageViewCustom extends ImageView {

    public ImageViewCustom(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
