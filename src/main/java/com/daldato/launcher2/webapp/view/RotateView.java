/*
 * Draws a drawable and, while rotation is active, spins it around the view's centre at a steady
 * rate, with the angle worked out from wall-clock time. setRotateView and visibility changes set
 * the rate, direction and start time. onDraw then redraws itself every frame for as long as
 * rotation is on. Measurement sizes the view from the drawable's intrinsic size. setDrawable must
 * be called before the first measure or draw, since both read the drawable without checking it.
 */
package com.daldato.launcher2.webapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RotateView extends View {

    private Drawable drawable;
    /**
     * True while rotating; onDraw only applies the rotation and schedules another frame when this
     * is set.
     */
    private boolean rotating;
    /**
     * Degrees per elapsed millisecond, because onDraw multiplies it directly by milliseconds.
     */
    private float rotateSpeed;
    private boolean clockwise;
    /**
     * Wall-clock origin for the angle; each restart resets it, so the drawable snaps back to 0
     * degrees.
     */
    private long startTime;

    public RotateView(Context context) {
        super(context);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setRotateView(float rotateSpeed, boolean clockwise) {
        this.rotateSpeed = rotateSpeed;
        this.clockwise = clockwise;
        rotating = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    private void startRotation() {
        rotating = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    private void stopRotation() {
        rotating = false;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change, so setting the same visibility again does not restart the
        // angle.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            // INVISIBLE and GONE stop the redraw loop; VISIBLE starts it again with a fresh
            // startTime.
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopRotation();
            } else {
                startRotation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotating) {
            canvas.save();
            int sinceStart = (int)(System.currentTimeMillis() - startTime);
            // Example: rotateSpeed 0.36 and 1000 ms elapsed gives 360 degrees, one full turn per
            // second.
            float degree = rotateSpeed * sinceStart;
            if (!clockwise) {
                // Counter-clockwise reverses the angle, so 90 degrees becomes 270.
                degree = 360 - degree;
            }
            // Translating to the centre, rotating, then translating back makes the view's centre
            // the pivot instead of its top-left corner.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.rotate(degree);
            canvas.translate(-getWidth() / 2, -getHeight() / 2);
        }
        // The drawable is always drawn at its intrinsic size from the origin, whatever size the
        // view was measured to.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        if (rotating) {
            canvas.restore();
            // Calling invalidate from inside onDraw asks for the next frame, which keeps the
            // animation running until stopRotation clears rotating.
            invalidate();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int drawableSize = drawable.getIntrinsicWidth();
        // AT_MOST caps the intrinsic size at the limit: a limit of 200 with a 48-pixel drawable
        // gives 48. EXACTLY takes the given size, and UNSPECIFIED takes the intrinsic size.
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, drawableSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = drawableSize;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int drawableSize = drawable.getIntrinsicHeight();
        // Same three cases as measureWidth, applied to the intrinsic height.
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, drawableSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = drawableSize;
        }
        return result;
    }
}
