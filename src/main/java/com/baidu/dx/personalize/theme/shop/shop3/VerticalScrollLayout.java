/*
 * Lays its children out as full-height screens stacked from top to bottom and lets the user drag
 * between them, always settling on a whole screen. A drag moves the content with scrollBy. On
 * release, the velocity decides whether to go one screen up, one screen down or to the nearest
 * screen, and snapToScreen starts a Scroller that computeScroll advances each frame.
 * onInterceptTouchEvent takes a gesture from the children once it moves past the touch slop.
 * currentScreen, set by snapToScreen, is the screen onMeasure scrolls back to and the one the
 * listener is told about.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 竖屏扩展LinearLayout
 */
public class VerticalScrollLayout extends LinearLayout {

	/** Told which screen the layout has moved to. */
	public interface OnPositionChangedListener {
		void onPositionChanged(int position);
	}

	private int defaultScreen = 0;
	private int currentScreen;
	private float lastTouchY;
	private Scroller scroller;
	private int touchSlop;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Fling threshold in pixels per second, since velocity is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private int touchState = TOUCH_STATE_REST;
	private VelocityTracker velocityTracker;

	private OnPositionChangedListener screenListener = new PageChangeListener(
			this);
	Handler handler;

	public VerticalScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("VerticalScrollLayout", "onLayout");
		int childTop = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// Children marked GONE take no space; each other child is placed directly under the
			// previous one at its measured size.
			if (childView.getVisibility() != View.GONE) {
				final int childHeight = childView.getMeasuredHeight();
				childView.layout(0, childTop, childView.getMeasuredWidth(),
						childTop + childHeight);
				childTop += childHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("VerticalScrollLayout", "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be exact, because each child is measured with the parent's own
		// specs and so fills one whole screen.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"VerticalScrollLayout only can mCurScreen run at EXACTLY mode!");
		}
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"VerticalScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current screen in view after a size change: screen 2 at a height of 800 gives
		// a scroll of 1600.
		scrollTo(0, currentScreen * height);

	}

	public void snapToNearestScreen() {
		// Adding half a height rounds to the nearest screen: at a height of 800, a scroll of 500
		// gives (500 + 400) / 800 = 1, and a scroll of 300 gives 0.
		int destScreen = (getScrollY() + (getHeight() / 2)) / getHeight();
		snapToScreen(destScreen);

	}

	public void snapToScreen(int whichScreen) {

		// Out-of-range indexes are clamped to the first or last child; a layout already resting on
		// the target starts no scroll and notifies no listener.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollY() != (whichScreen * getHeight())) {
			final int delta = whichScreen * getHeight() - getScrollY();
			scroller.startScroll(0, getScrollY(), 0, delta,
					Math.abs(delta) * 2);
			currentScreen = whichScreen;
			if (screenListener != null) {
				screenListener.onPositionChanged(currentScreen);
			}
			invalidate();
		}

	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.d("VerticalScrollLayout", "event down!");
			// A touch during an animation stops it where it is, so the finger takes over.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:

			int detalY = (int) Math.abs(y - lastTouchY);
			// lastTouchY moves only when a step exceeds the touch slop, so small movements add up
			// until they pass it; a finger moving up gives a positive deltaY and scrolls toward
			// later screens.
			boolean yMoved = detalY > touchSlop;
			if (yMoved) {
				int deltaY = (int) (lastTouchY - y);
				lastTouchY = y;
				scrollBy(0, deltaY);
			}

			break;
		case MotionEvent.ACTION_UP:
			Log.d("VerticalScrollLayout", "event : up");
			onTouchUp();
			break;

		case MotionEvent.ACTION_CANCEL:
			snapToNearestScreen();
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return true;
	}

	public void onTouchUp() {
		if (velocityTracker != null) {
			VelocityTracker tracker = velocityTracker;
			tracker.computeCurrentVelocity(1000);
			int velocityY = (int) tracker.getYVelocity();

			// A positive velocity is a downward fling, which goes to the previous screen; at
			// either end a fling falls back to the nearest screen.
			if (velocityY > SNAP_VELOCITY && currentScreen > 0) {
				// Fling enough to move to the previous screen
				Log.d("VerticalScrollLayout", "snap top");
				snapToScreen(currentScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY
					&& currentScreen < getChildCount() - 1) {
				// Fling enough to move to the next screen
				Log.d("VerticalScrollLayout", "snap bottom");
				snapToScreen(currentScreen + 1);
			} else {
				snapToNearestScreen();
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		// Once a drag is under way, each move is taken without further checks.
		if (action == MotionEvent.ACTION_MOVE
				&& touchState != TOUCH_STATE_REST) {
			return true;
		}

		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			// A touch that lands while the Scroller is still moving is claimed at once.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:

			final int yDiff = (int) Math.abs(lastTouchY - y);
			boolean yMoved = yDiff > touchSlop;
			if (yMoved) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}

		// Returning true sends the rest of the gesture to onTouchEvent instead of the children.
		return touchState != TOUCH_STATE_REST;
	}

}
