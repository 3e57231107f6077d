/*
 * Bitmap helpers: one center-crops and scales a bitmap to an exact size, and the others decode
 * from a file path or a stream with an optional subsample factor.
 */
package com.daldato.launcher2.theme.libs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class BitmapUtils {

    public static final Bitmap getMiniThumb(Bitmap src, int dstWidth, int dstHeight) {
        Bitmap retBmp = null;

        if (src == null)
            return retBmp;

        int cropWidth = 0;
        int cropHeight = 0;
        int cropPosX = 0;
        int cropPosY = 0;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float scale = 1.0f;
        // Compares aspect ratios by cross-multiplying to avoid division; true means the source is
        // wider than the target, so full height is kept and width is cropped. Example: 400x300 to
        // 100x100 gives 30000 < 40000, so cropWidth is 300 and cropPosX is 200-150 = 50, giving
        // source rect (50,0,350,300).
        if ((dstWidth * srcHeight) < (dstHeight * srcWidth)) {
            // dstHeight and dstWidth must be non-zero, since the two branches divide by them in
            // integer arithmetic.
            cropWidth = dstWidth * srcHeight / dstHeight;
            cropHeight = srcHeight;
            scale = (float) dstHeight / cropHeight;
            cropPosX = srcWidth / 2 - cropWidth / 2;
            cropPosX = Math.max(0, Math.min(cropPosX, srcWidth - cropWidth));
            cropPosY = 0;
        } else {
            cropWidth = srcWidth;
            cropHeight = dstHeight * srcWidth / dstWidth;
            scale = (float) dstWidth / cropWidth;
            cropPosX = 0;
            cropPosY = srcHeight / 2 - cropHeight / 2;
            cropPosY = Math.max(0, Math.min(cropPosY, srcHeight - cropHeight));
        }

        retBmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(retBmp);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawColor(Color.TRANSPARENT);
        Rect src_r = new Rect(cropPosX, cropPosY, cropPosX + cropWidth, cropPosY + cropHeight);
        Rect dst_r = new Rect(0, 0, dstWidth, dstHeight);
        canvas.drawBitmap(src, src_r, dst_r, paint);
        // The source bitmap is recycled here, so callers must not draw or reuse it after this
        // call.
        src.recycle();

        return retBmp;
    }

    public static Bitmap decodeFile(String filePath, Integer scaleSubSample) {
        Bitmap bitmap = null;

        if (scaleSubSample != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // inSampleSize shrinks each dimension during decode; a null factor decodes at full
            // size.
            opt.inSampleSize = scaleSubSample;
            bitmap = BitmapFactory.decodeFile(filePath, opt);
        } else {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }

    public static Bitmap decodeStream(InputStream stream, Integer scaleSubSample) throws IOException {

        // The whole stream is buffered into memory first, and the stream is left open for the
        // caller to close.
        byte[] bt = IOUtils.toByteArray(stream);
        Bitmap bitmap = null;

        if (scaleSubSample != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = scaleSubSample;
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, opt);
        } else {
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
        }
        return bitmap;
    }

}
