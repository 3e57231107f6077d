/*
 * Draws its drawable at intrinsic size from the top-left corner. While rotating, it turns the
 * canvas around the view's centre by an angle that grows with elapsed time. Each rotating frame
 * calls invalidate, so drawing repeats until setVisibility hides the view. setDrawable must be
 * called before measuring or drawing, since both read the drawable.
 */
package com.daldato.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a drawable and keeps rotating it while the view is visible.
 */
public class RotateView extends View {

	private boolean rotating;
	private boolean clockwise;
	private long startTime;
	private float speed;
	private Drawable drawable;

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

	/**
	 * Starts rotating at once, with speed in degrees per millisecond; for example, 0.5 turns a
	 * full circle every 720 ms.
	 */
	public void setRotateView(float speed, boolean clockwise) {
		this.speed = speed;
		this.clockwise = clockwise;

		this.rotating = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	private void startRotating() {
		rotating = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	private void stopRotating() {
		rotating = false;
		invalidate();
	}

	@Override
	public void setVisibility(int visibility) {
		// Acts only on a real change, so repeated VISIBLE calls keep the current start time; any
		// shown value restarts the clock from now.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				stopRotating();
			} else {
				startRotating();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		final boolean isRotate = rotating;
		if (isRotate) {
			canvas.save();

			int degrees = (int) (System.currentTimeMillis() - startTime);
			float value = degrees * speed;
			// Counterclockwise subtracts from 360. The value is never wrapped; Canvas.rotate takes
			// any angle.
			float degree = clockwise ? value : (360 - value);

			// The translate pair rotates about the view centre. The drawable is drawn at the
			// origin, so it is centred only when the view matches its intrinsic size.
			canvas.translate(getWidth() / 2, getHeight() / 2);
			canvas.rotate(degree);
			canvas.translate(-getWidth() / 2, -getHeight() / 2);
		}

		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		if (isRotate) {
			canvas.restore();
			invalidate();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int drawableSize = drawable.getIntrinsicWidth();

		// Example: wrap_content in a 200 px space with a 48 px drawable gives 48, while an exact
		// 100 px gives 100 whatever the drawable's size.
		if (specMode == MeasureSpec.AT_MOST) {// Wrap_content
			result = Math.min(specSize, drawableSize);
		} else if (specMode == MeasureSpec.EXACTLY) {// Match_parent or specific
			result = specSize;
		} else {// unspecified
			result = drawableSize;
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int drawableSize = drawable.getIntrinsicHeight();

		if (specMode == MeasureSpec.AT_MOST) {// Wrap_content
			result = Math.min(specSize, drawableSize);
		} else if (specMode == MeasureSpec.EXACTLY) {// Match_parent or specific
			result = specSize;
		} else {// unspecified
			result = drawableSize;
		}
		return result;
	}
}
