package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

/** The picture of a dragged item that follows the finger and is animated to where it lands; it can be tinted. */
public class AnimatedDragView extends View {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AnimatedDragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /** Tints the picture (transparent: none). */
    public void setColor(int color) {
        paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    /** Back to the untinted picture. */
    public void reset() {
        setColor(0);
    }

    /** Back to full size and opacity before an animation. */
    public void resetAnimationState() {
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }

    /** Drawn from a hardware layer while it is animated. */
    public void prepareAnimation() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
