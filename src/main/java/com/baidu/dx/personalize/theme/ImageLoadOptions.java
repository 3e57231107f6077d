package com.baidu.dx.personalize.theme;

/**
 * How BitmapUtils.loadBitmap decodes a picture: the size to bring it to and how (scaleType 1 fits it
 * inside the size keeping its shape, any other stretches it to the size). Decodes with the same
 * lock run one at a time.
 */
public class ImageLoadOptions {
    public final Object lock;
    public int targetWidth;
    public int targetHeight;
    public int scaleType;

    public ImageLoadOptions(Object lock) {
        this.lock = lock;
    }
}
