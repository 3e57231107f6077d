/*
 * Animates a scroll position over time, either as an interpolated move by a fixed offset (CUBIC)
 * or as a decelerating fling clamped to min and max bounds (SINE). A caller starts motion with
 * startScroll or fling, then calls computeScrollOffset each frame and reads getCurrX and getCurrY
 * while it returns true. Both modes share the start, final and current coordinates and the
 * finished flag, so starting one replaces any motion in progress. abortAnimation jumps straight to
 * the end, and setFinalX retargets the horizontal end.
 */
package com.daldato.launcher2.userguide;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class PageScroller {

	private int mMode;

	private int mDuration;

	private long mStartTime;

	private int startX;

	private int startY;

	private int finalX;

	private int finalY;

	private int minX;

	private int maxX;

	private int minY;

	private int maxY;

	private int currX;

	private int currY;

	private float deltaX;

	private float deltaY;

	private float durationInverse;

	private float velocityMagnitude;

	private float directionX = 0.0f;

	private float directionY = 1.0f;

	private boolean mFinished = true;

	private Interpolator mInterpolator;

	private static final int DEFAULT_DURATION = 650;

	/**
	 * Gravity times 39.37 (inches per meter) times pixels per inch times the scroll friction gives
	 * a deceleration in pixels per second squared.
	 */
	private final float mDeceleration;

	static final int CUBIC = 0;

	static final int SINE = 1;

	/**
	 * viscousNormalize is reset in the static block so that viscousFluid(1.0f) returns exactly 1.
	 */
	private static float viscousScale = 8.0f;

	private static float viscousNormalize = 1.0f;

	public PageScroller(Context context) {
		this(context, null);
	}

	public PageScroller(Context context, Interpolator interpolator) {
		mInterpolator = interpolator;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float ppi = metrics.density * 160.0f;
		mDeceleration = SensorManager.GRAVITY_EARTH * 39.37f * ppi * ViewConfiguration.getScrollFriction();
	}

	public final boolean isFinished() {
		return mFinished;
	}

	public final int getCurrX() {
		return currX;
	}

	public final int getCurrY() {
		return currY;
	}

	public final int getFinalX() {
		return finalX;
	}

	public boolean computeScrollOffset() {
		if (mFinished) {
			return false;
		}

		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

		if (timePassed < mDuration) {
			switch (mMode) {
			case CUBIC:
				// The fraction of the duration elapsed, from 0 up to just under 1.
				float sc = (float) timePassed * durationInverse;
				float viscoluFluidPos = mInterpolator == null ? viscousFluid(sc)
						: mInterpolator.getInterpolation(sc);

				currX = startX + Math.round(viscoluFluidPos * deltaX);
				currY = startY + Math.round(viscoluFluidPos * deltaY);
				break;
			case SINE:
				float timePassedSeconds = timePassed / 1000.0f;
				float distance;
				// Distance under constant deceleration, v·t − a·t²/2, in pixels along the fling
				// direction.
				distance = velocityMagnitude * timePassedSeconds
						- mDeceleration * timePassedSeconds * timePassedSeconds / 2.0f;
				currX = startX + Math.round(distance * directionX);
				currX = Math.min(currX, maxX);
				currX = Math.max(currX, minX);

				currY = startY + Math.round(distance * directionY);
				currY = Math.min(currY, maxY);
				currY = Math.max(currY, minY);

				boolean xFinished = false;
				// An axis counts as done once it has travelled as far as its clamped final point,
				// and the fling ends only when both axes are done.
				if (Math.abs(currX - startX) >= Math.abs(finalX - startX)) {
					currX = finalX;
					xFinished = true;
				}

				boolean yFinished = false;
				if (Math.abs(currY - startY) >= Math.abs(finalY - startY)) {
					currY = finalY;
					yFinished = true;
				}

				if (xFinished && yFinished) {
					mFinished = true;
				}

				break;
			}
		} else {
			// Past the duration it snaps to the end and still returns true once, so the caller
			// draws the final position.
			currX = finalX;
			currY = finalY;
			mFinished = true;
		}
		return true;
	}

	public void startScroll(int startX, int startY, int dx, int dy) {
		startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mMode = CUBIC;
		mFinished = false;
		mDuration = duration;
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		finalX = startX + dx;
		finalY = startY + dy;
		deltaX = dx;
		deltaY = dy;
		// With a duration of 0 the first poll takes the elapsed branch and snaps to the end, so
		// this infinite inverse is never used.
		durationInverse = 1.0f / mDuration;
	}

	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maY) {
		mMode = SINE;
		mFinished = false;

		float velocity = (float) Math.hypot((double) velocityX, (double) velocityY);
		velocityMagnitude = velocity;

		// The time for the velocity to fall to zero, v/a seconds, expressed in milliseconds.
		mDuration = (int) (1000.0f * velocity / mDeceleration);
		mStartTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;

		// At zero velocity the direction is arbitrary, because totalDistance is 0 and the final
		// point equals the start.
		directionX = (velocity == 0 ? 1.0f : velocityX / velocity);
		directionY = (velocity == 0 ? 1.0f : velocityY / velocity);

		// Stopping distance v²/(2a).
		int totalDistance = (int) ((velocity * velocity) / (2.0f * mDeceleration));
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maY;

		finalX = Math.round(totalDistance * directionX) + startX;
		finalX = Math.min(finalX, maxX);
		finalX = Math.max(finalX, minX);

		finalY = Math.round(totalDistance * directionY) + startY;
		finalY = Math.min(finalY, maY);
		finalY = Math.max(finalY, minY);
	}

	/**
	 * Returns duration·√(2a·|distance|), positive for a positive distance. For zero or a negative
	 * distance, sign stays 0, so the result is 0 or negative.
	 */
	public int velocityForDistance(int distance, float duration) {
		int sign = 0;
		if (distance > 0) {
			sign = 1;
		}
		return distance > 0 ? (int) (duration * Math.sqrt((2.0f * mDeceleration * distance)))
				: sign - (int) (duration * Math.sqrt((2.0f * mDeceleration * Math.abs(distance))));
	}

	static float viscousFluid(float x) {
		x *= viscousScale;
		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			// Equals the first branch's value at x = 1, which keeps the curve continuous where the
			// branches meet.
			float start = 0.36787945f;
			x = 1.0f - (float) Math.exp(1.0f - x);
			x = start + x * (1.0f - start);
		}
		x *= viscousNormalize;
		return x;
	}

	static {

		// Reset to 1 first so that the divisor is the raw, unnormalized value at 1.
		viscousNormalize = 1.0f;
		viscousNormalize = 1.0f / viscousFluid(1.0f);
	}

	public void abortAnimation() {
		currX = finalX;
		currY = finalY;
		mFinished = true;
	}

	/**
	 * Recomputes deltaX so a running CUBIC scroll heads for the new X, and clears the finished
	 * flag so polling resumes.
	 */
	public void setFinalX(int newX) {
		finalX = newX;
		deltaX = finalX - startX;
		mFinished = false;
	}

}
