/*
 * Draws one drawable at its intrinsic size and can spin it about the view centre. startRotate
 * records a start time and speed, and each onDraw derives the angle from elapsed time and
 * invalidates again, so frames continue until stopRotate. setDrawable must come before measuring
 * or drawing, since both read the drawable.
 */
package com.daldato.launcher2.themewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RotateView extends View {
    private Drawable drawable;
    private float rotationSpeed; // in degrees/millisecond
    /**
     * The angle is computed from time since this moment, so the turning speed does not depend on
     * the frame rate.
     */
    private long startTime;
    private boolean rotating;
    private boolean clockwise;

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateView(Context context) {
        super(context);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** Turns the drawable at speed degrees a millisecond from now on, until stopRotate. */
    public void startRotate(float speed, boolean clockwise) {
        this.rotationSpeed = speed;
        this.clockwise = clockwise;
        this.startTime = System.currentTimeMillis();
        this.rotating = true;
        invalidate();
    }

    public void stopRotate() {
        rotating = false;
        invalidate();
    }

    public boolean isRotating() {
        return rotating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotating) {
            canvas.save();
            // Elapsed milliseconds times speed. For example, 500 ms at 0.36 gives 180 degrees; the
            // value keeps growing, and 540 degrees looks the same as 180.
            float rotateAngle = (int) (System.currentTimeMillis() - startTime) * rotationSpeed;

            if (!clockwise) {
                // 逆时针指定360减小
                rotateAngle = 360 - rotateAngle;
            }

            // Moving to the centre, rotating, then moving back turns the drawable about the view
            // centre rather than the top-left corner.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.rotate(rotateAngle);
            canvas.translate(-getWidth() / 2, -getHeight() / 2);
        }

        // Bounds are the intrinsic size at the origin, so the drawable sits centred only when the
        // view is measured to that size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        if (rotating) {
            canvas.restore();
            // Invalidating from inside onDraw schedules the next frame. The restore just above
            // undoes this frame's rotation first.
            invalidate();
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int width = drawable.getIntrinsicWidth();

        // AT_MOST caps the intrinsic width at the parent's limit, EXACTLY takes the given size,
        // and UNSPECIFIED uses the intrinsic width. For example, intrinsic 120 under AT_MOST 100
        // gives 100.
        if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(size, width);
        } else if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = width;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int height = drawable.getIntrinsicHeight();

        // Same rule as measureWidth, applied to the height.
        if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(size, height);
        } else if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = height;
        }

        return result;
    }

}
