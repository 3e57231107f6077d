package com.nd.hilauncherdev.menu.personal.lucky;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/** The wheel: eight sectors, turned to a spin's sector under the fixed pointer. */
public class LuckyView extends View {

	interface WheelListener {
		void onWheelStart();

		void onWheelStop(WheelResult result);
	}

	static final int SECTORS = 8;

	private Drawable wheel;
	private Drawable pointer;
	private float angle;
	private boolean spinning;
	private WheelListener listener;

	public LuckyView(Context context) {
		super(context);
	}

	public LuckyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the wheel picture: the downloaded one when there is one. */
	void init() {
		String local = LuckyPreferences.getInstance(getContext()).getString("lucky_circle_img_local_url", "");
		File file = new File(local);
		if (local.length() > 0 && file.exists()) {
			wheel = new BitmapDrawable(getResources(), file.getAbsolutePath());
		} else {
			wheel = LuckyUtils.getDrawable(getContext(), LuckyImageNames.NAMES[2]);
		}
		pointer = LuckyUtils.getDrawable(getContext(), LuckyImageNames.NAMES[3]);
		invalidate();
	}

	void setWheelListener(WheelListener listener) {
		this.listener = listener;
	}

	boolean isSpinning() {
		return spinning;
	}

	float getAngle() {
		return angle;
	}

	/** Turns five rounds and stops with the result's sector at the top, then tells the listener. */
	void spin(final WheelResult result) {
		if (spinning) {
			return;
		}
		spinning = true;
		if (listener != null) {
			listener.onWheelStart();
		}
		float start = angle % 360;
		float end = 360 * 5 + (360 - result.index * 360f / SECTORS) % 360;
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				spinning = false;
				if (listener != null) {
					listener.onWheelStop(result);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth(), getHeight());
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		if (wheel != null) {
			canvas.save();
			canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
			wheel.setBounds(left, top, left + size, top + size);
			wheel.draw(canvas);
			canvas.restore();
		}
		if (pointer != null) {
			int p = size / 4;
			pointer.setBounds((getWidth() - p) / 2, (getHeight() - p) / 2, (getWidth() + p) / 2, (getHeight() + p) / 2);
			pointer.draw(canvas);
		}
	}
}
