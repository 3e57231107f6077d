/*
 * Draws one drawable at its intrinsic size and, while rotating, turns it about the view's centre
 * by an angle proportional to the time elapsed since rotation began. It animates by calling
 * invalidate from inside onDraw. startRotation sets speed and direction; setVisibility restarts
 * the clock when the view is shown and stops rotation when it is hidden, keeping speed and
 * direction. Measuring and drawing both read the drawable, so setDrawable must come first.
 */
package com.daldato.dxhot.webapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RotateView extends View {

    private Drawable drawable;

    /**
     * Degrees per millisecond, since onDraw multiplies it by elapsed milliseconds and passes the
     * result to canvas.rotate.
     */
    private float angularSpeed;
    /**
     * Resetting this on every start or resume makes the angle begin again from zero rather than
     * continue from where it stopped.
     */
    private long startTime;

    private boolean clockwise;
    private boolean rotating;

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

    public void startRotation(float angularSpeed, boolean clockwise) {
        this.angularSpeed = angularSpeed;
        this.clockwise = clockwise;

        rotating = true;
        startTime = System.currentTimeMillis();

        invalidate();
    }

    private void resumeRotation() {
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
        // Only a real change starts or stops rotation. If startRotation was never called, the
        // speed is 0, so a resume redraws every frame while the drawable stays unrotated.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (visibility != View.GONE && visibility != View.INVISIBLE) {
                resumeRotation();
            } else {
                stopRotation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotating) {
            canvas.save();

            // For example, a speed of 0.36 after 1000 ms gives 360, one full turn per second.
            // Counterclockwise maps that angle to 360 minus it, so 90 becomes 270.
            float degree = angularSpeed * (int) (System.currentTimeMillis() - startTime);
            degree = clockwise ? degree : 360 - degree;

            // Moving to the centre, rotating, then moving back makes the view's centre the pivot.
            // Because the drawable is bounded at its intrinsic size from the origin, it only spins
            // about its own centre when the view has that same size.
            canvas.translate(getWidth() / 2, getHeight() / 2);
            canvas.rotate(degree);
            canvas.translate(-getWidth() / 2, -getHeight() / 2);
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        if (rotating) {
            // Restoring before invalidating keeps the canvas save and restore balanced. The
            // invalidate then schedules the next frame, which continues the animation for as long
            // as rotating stays true.
            canvas.restore();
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
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int drawableWidth = drawable.getIntrinsicWidth();

        // EXACTLY takes the parent's size; AT_MOST caps the drawable's width, so a 100 px limit
        // with a 48 px drawable gives 48; UNSPECIFIED uses the drawable width.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, drawableWidth);
        } else {
            result = drawableWidth;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;

        int drawableHeight = drawable.getIntrinsicHeight();

        // This follows the same three cases as the width, so an exact spec of 200 gives 200
        // whatever the drawable's height is.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, drawableHeight);
        } else {
            result = drawableHeight;
        }
        return result;
    }
}
