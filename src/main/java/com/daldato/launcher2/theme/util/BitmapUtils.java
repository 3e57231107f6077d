package com.daldato.launcher2.theme.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Crops and returns the provided bitmap.
     * 
     * <p>
     * The size of the bitmap is how large it will be displayed on screen -- the
     * bitmap will be cropped so as to best fit in this size while preserving
     * the source's aspect ratio.
     * <p>
     * The crop is centered on the source bitmap, which is recycled afterwards.
     * 
     * @param src
     *            The source bitmap, may be null.
     * @param destWidth
     *            The final bitmap's desired width.
     * @param destHeight
     *            The final bitmap's desired height.
     * @return The generated bitmap, or null if the source is null.
     */
    public static final Bitmap cropBitmap(Bitmap src, int destWidth, int destHeight) {
        Bitmap result = null;
        final Paint paint = new Paint();

        if (src != null) {
            final int srcWidth = src.getWidth();
            final int srcHeight = src.getHeight();

            final int cx = srcWidth / 2;
            final int cy = srcHeight / 2;

            int sx1, sx2, sy1, sy2;
            float widthScale, heightScale;

            if (destWidth * srcHeight < destHeight * srcWidth) {
                // center horizontally, fully align vertically
                final int w = destWidth * srcHeight / destHeight;
                sx1 = Math.max(0, Math.min(cx - w / 2, srcWidth - w));
                sx2 = sx1 + w;
                sy1 = 0;
                sy2 = srcHeight;
                widthScale = heightScale = (float)destHeight / (float)srcHeight;
            } else {
                // center vertically, fully align horizontally
                final int h = destHeight * srcWidth / destWidth;
                sx1 = 0;
                sx2 = srcWidth;
                sy1 = Math.max(0, Math.min(cy - h / 2, srcHeight - h));
                sy2 = sy1 + h;
                widthScale = heightScale = (float)destWidth / (float)srcWidth;
            }

            result = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(result);

            final int dx1 = 0;
            final int dx2 = destWidth;
            final int dy1 = 0;
            final int dy2 = destHeight;

            final Rect srcRect = new Rect(sx1, sy1, sx2, sy2);
            final Rect dst = new Rect(dx1, dy1, dx2, dy2);

            paint.setFilterBitmap(true);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(src, srcRect, dst, paint);
            src.recycle();
        }
        return result;
    }

    public static Bitmap decodeFile(String fileNaem, Integer sampleSize) {
        Bitmap bmp = null;
        if (sampleSize != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampleSize;

            bmp = BitmapFactory.decodeFile(fileNaem, opt);
        } else {
            bmp = BitmapFactory.decodeFile(fileNaem);
        }

        return bmp;
    }

    public static Bitmap decodeResource(Resources res, int id, Integer sampleSize) {
        Bitmap bmp = null;
        if (sampleSize != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampleSize;

            bmp = BitmapFactory.decodeResource(res, id, opt);
        } else {
            bmp = BitmapFactory.decodeResource(res, id);
        }

        return bmp;
    }

    public static Bitmap decodeStream(InputStream is, Integer sampleSize) throws IOException {
        byte[] data = IOUtils.toByteArray(is);

        Bitmap bmp = null;
        if (sampleSize != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampleSize;

            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        } else {
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        return bmp;
    }

    public static void saveBitmap(Bitmap bitmap, final String destFilePath) {
        final File destFile = new File(destFilePath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Captures the content of a view into a {@link Bitmap}
     */
    public static Bitmap captureView(View view, Bitmap.Config bitmapConfig) {
        return captureViewInto(view, null, bitmapConfig);
    }

    /**
     * Captures the content of a view into the given {@link Bitmap}, or into a
     * new one when none is given
     */
    public static Bitmap captureViewInto(View view, Bitmap bitmap, Bitmap.Config bitmapConfig) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), bitmapConfig);
        }
        final Canvas canvas = new Canvas(bitmap);
        view.computeScroll();
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

}
