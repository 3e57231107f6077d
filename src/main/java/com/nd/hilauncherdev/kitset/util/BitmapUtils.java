package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: drawables to bitmaps, bytes for the database, decoding scaled down, saving.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        return drawableToBitmap(drawable);
    }

    /** PNG bytes of the bitmap, null for none. */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap decodeBytes(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The app's logo, used for items without an icon of their own. */
    public static Bitmap getDefaultIcon(Resources res) {
        return BitmapFactory.decodeResource(res, com.daldato.dxhome.R.drawable.logo);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            recycle(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /** A copy with rounded corners of the given radius in pixels. */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** {width, height} of an image file without decoding it. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return new int[] {opts.outWidth, opts.outHeight};
    }

    /** {width, height} of an image stream without decoding it; {0, 0} without a stream. */
    public static int[] getImageSize(java.io.InputStream in) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (in != null) {
            BitmapFactory.decodeStream(in, null, opts);
        }
        return new int[] {Math.max(opts.outWidth, 0), Math.max(opts.outHeight, 0)};
    }

    /** The power of two that brings the image within the given size (0 for no limit). */
    public static int computeSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    /** Decodes an image file scaled down to about the given size (0, 0 for full size). */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        int[] size = getImageSize(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.outWidth = size[0];
        opts.outHeight = size[1];
        opts.inSampleSize = computeSampleSize(opts, maxWidth, maxHeight);
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(res, id, options);
    }

    /** Decodes a picture resource scaled down to about the given size (0, 0 for full size). */
    public static Bitmap decodeResource(Resources res, int id, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, opts);
        opts.inSampleSize = computeSampleSize(opts, maxWidth, maxHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    /** Decodes one of the app's picture resources at 1/sampleSize of its size. */
    public static Bitmap decodeResourceWithSampleSize(Context context, int id, int sampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(context.getResources(), id, opts);
    }

    /** Saves the bitmap to the file in the given format; false when it fails. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, new File(path), Bitmap.CompressFormat.PNG);
    }

    /** What the view shows, drawn into a bitmap of its size. */
    public static Bitmap captureView(View view, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of the icon with the mark drawn over its bottom-right corner (e.g. the download tip
     * of an app not installed yet); the icon itself when there is no mark, null without an icon.
     */
    public static Bitmap composeIcon(Bitmap icon, Bitmap mark, Context context) {
        if (icon == null || mark == null) {
            return icon;
        }
        Bitmap result = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int size = Math.min(result.getWidth(), result.getHeight()) / 3;
        Rect dst = new Rect(result.getWidth() - size, result.getHeight() - size, result.getWidth(), result.getHeight());
        canvas.drawBitmap(mark, null, dst, null);
        return result;
    }


    /**
     * The bitmap brought to the size: scaleType 1 fits it inside maxWidth x maxHeight keeping its
     * shape, any other stretches it to that size. The bitmap itself when it already has that size.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int maxWidth, int maxHeight, int scaleType) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = maxWidth;
        int height = maxHeight;
        if (scaleType == 1) {
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }


    /** Decodes the picture at path and brings it to the options' size; null when it can't be read. */
    public static Bitmap loadBitmap(Context context, String path, com.baidu.dx.personalize.theme.ImageLoadOptions options) {
        synchronized (options.lock) {
            Bitmap bitmap = decodeFile(path, options.targetWidth, options.targetHeight);
            return scaleBitmap(context, bitmap, options.targetWidth, options.targetHeight, options.scaleType);
        }
    }

    /**
     * The icon cut to the icon mask ("dx_theme_icon_mask" of the applied theme, else the
     * launcher's): the icon keeps its pixels where the mask is clear. Square at the icon's width.
     */
    public static Bitmap applyIconMask(Bitmap icon, Context context) {
        if (icon == null) {
            return null;
        }
        Drawable mask = com.nd.hilauncherdev.theme.ThemeResources.getInstance().getDrawable("dx_theme_icon_mask");
        if (mask == null) {
            mask = context.getResources().getDrawable(com.daldato.dxhome.R.drawable.dx_theme_icon_mask);
        }
        int width = icon.getWidth();
        Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        mask.setBounds(0, 0, width, width);
        mask.draw(canvas);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        canvas.drawBitmap(icon, src, src, paint);
        return result;
    }
}
