package com.nd.hilauncherdev.framework.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView.ScaleType;

/**
 * A bitmap drawn into its bounds with rounded corners. CENTER_CROP fills the bounds keeping the
 * bitmap's shape (the overflow is cut off); any other scale type stretches it to the bounds.
 */
public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleType scaleType = ScaleType.FIT_XY;
    private float cornerRadius;

    public RoundedBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateMatrix(getBounds());
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateMatrix(bounds);
    }

    private void updateMatrix(Rect bounds) {
        rect.set(bounds);
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        matrix.reset();
        if (bw <= 0 || bh <= 0 || bounds.isEmpty()) {
            return;
        }
        float sx = bounds.width() / (float) bw;
        float sy = bounds.height() / (float) bh;
        if (scaleType == ScaleType.CENTER_CROP) {
            float scale = Math.max(sx, sy);
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - bw * scale) / 2f,
                    bounds.top + (bounds.height() - bh * scale) / 2f);
        } else {
            matrix.setScale(sx, sy);
            matrix.postTranslate(bounds.left, bounds.top);
        }
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
