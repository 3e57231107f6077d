/*
 * Lays out its children in one horizontal row, separated by a 16dp spacing, and scrolls the row so
 * that a selected child sits centered in a window as wide as the screen's shorter side. Drags move
 * the content through scrollByDrag. That method also moves the selection as the view center passes
 * a child's edge or a neighbour's center. On release, the touch handler picks a linear pull-back,
 * a fling to the neighbour, or a snap to the nearest center. The three animator runnables only
 * keep running while touchState is 4, so a new touch-down stops a running animation at its next
 * frame. State and index changes are reported to an optional OnScrollListener.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class MySlideView2 extends ViewGroup {

	private int baseDuration;
	private float density;
	/**
	 * Extra milliseconds per pixel of linear scroll. With the 0 set in the constructor, every
	 * linear scroll lasts baseDuration.
	 */
	private int durationPerPixel;
	private int flingDuration;
	private VelocityTracker velocityTracker;
	
	private int itemSpacing = 0;
	
	private LinearScroller linearScroller;
	private SnapAnimator snapAnimator;
	private FlingRunnable flingRunnable;
	private OnScrollListener listener;
	/**
	 * Reported state: set to 1 when a drag starts, 3 when a drag moves the tentative selection, 4
	 * when an index is committed, and 0 when an animation finishes.
	 */
	private int scrollState = 0;
	private int currentIndex = 0;
	/**
	 * Tentative selection during a drag; it can differ from currentIndex until the view center
	 * reaches a neighbour's center.
	 */
	private int selectedIndex = currentIndex;
	/**
	 * Left edge of the current child in content coordinates. It is refreshed by onLayout and
	 * updateChildOffsets, and all centering math is relative to it.
	 */
	private int selectedChildLeft = 0;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private int touchSlop;
	/**
	 * -1 idle, 0 after a touch-down, 3 while dragging, and 4 while an animator owns the scroll.
	 */
	private int touchState;
	private int lastTouchX;
	private int lastTouchY;
	private int activePointerId;
	/**
	 * Shorter display side in pixels. It is used as the viewport width for centering instead of
	 * the view's own width.
	 */
	private int screenSize;
	private boolean snapEnabled;
	private boolean snapOnFling;
	private int contentWidth;
	private int snapDuration;
	
	public MySlideView2(Context context) {
		this(context, null);
	}
	public MySlideView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySlideView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		flingDuration = 150;
		durationPerPixel = 0;
		baseDuration = 120;
		snapDuration = 70;
		snapEnabled = true;
		snapOnFling = true;
		touchState = -1;
		activePointerId = -1;
		init(context);
	}
	
	public void setOnScrollListener(OnScrollListener scrollListener) {
		listener = scrollListener;
	}

	/**
	 * Notifies the listener only on an actual change, so repeated calls with the same state are
	 * silent.
	 */
	public void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (listener != null) {
				listener.onStateChanged(this, state, getCurrentIndex());
			}
		}
	}

	/**
	 * Changes only the tentative selection, not currentIndex or the scroll. The state is stored
	 * even when the listener is not called because the index is unchanged.
	 */
	public void setStateAndIndex(int state, int selectIndex) {
		int previousIndex = selectedIndex;
		selectedIndex = selectIndex;
		scrollState = state;
		if (listener != null && previousIndex != selectIndex) {
			listener.onStateChanged(this, state, selectIndex);
		}
	}

	/**
	 * The listener is called every time, even when the index is out of range and selectChild
	 * ignores it.
	 */
	public void setSelectionWithState(int state, int index) {
		selectChild(index);
		scrollState = state;
		if (listener != null) {
			listener.onStateChanged(this, state, index);
		}
	}

	public void selectPrevious() {
		int currentIndex = getCurrentIndex();
		if (currentIndex > 0) {
			// scrollToChild already selects the child; setSelectionWithState is still needed to
			// report state 4 to the listener.
			scrollToChild(currentIndex - 1);
			currentIndex--;
			setSelectionWithState(4, currentIndex);
		}
	}

	public void selectNext() {
		int currentIndex = getCurrentIndex();
		if (currentIndex >= 0 && currentIndex < getChildCount() - 1) {
			scrollToChild(currentIndex + 1);
			currentIndex++;
			setSelectionWithState(4, currentIndex);
			return;
		}
	}

	public void scrollToChild(int index) {
		if (index >= 0 && index < getChildCount()) {
			selectChild(index);
			// Centers the child in the screen-sized window. For example, width 600, screenSize 720
			// and left 1232 give -60 + 1232 = 1172, which puts the window center at 1532, the
			// child's center.
			int xOffset = (getChildAt(index).getWidth() - screenSize) / 2
					+ selectedChildLeft;
			scrollTo(xOffset, 0);
			onSnapComplete();
			return;
		}
	}

	/**
	 * Empty hook called after scrollToChild and whenever a linear-scroll frame moves zero pixels.
	 */
	protected void onSnapComplete() {

	}

	/**
	 * Empty hook called when a scroll step pushes past the first or last child, and on zero-pixel
	 * linear-scroll frames.
	 */
	protected void onEdgeReached() {

	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void selectChild(int index) {
		if (index >= 0 && index < getChildCount()) {
			currentIndex = index;
			selectedIndex = index;
			updateChildOffsets();
			getChildAt(index).requestFocus();
			return;
		}
	}

	/**
	 * Recomputes selectedChildLeft from current child widths without a layout pass, so a selection
	 * change takes effect at once.
	 */
	private void updateChildOffsets() {
		int currentXOffset = 0;
		int currentIndex = getCurrentIndex();
		int spacing = getItemSpacing();
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (i == currentIndex) {
				selectedChildLeft = currentXOffset;
			}
			// Gone children take neither width nor spacing, matching onLayout.
			if (child.getVisibility() != View.GONE) {
				currentXOffset += child.getWidth() + spacing;
			}
		}
	}

	public int getItemSpacing() {
		return itemSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		int totalWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}

		int resolvedWidth = resolveSize(totalWidth, widthMeasureSpec);
		int resolvedHeight = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(resolvedWidth, resolvedHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int spacing = getItemSpacing();
		int xOffset = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (i == getCurrentIndex()) {
				// Recorded before the GONE check, so a gone current child gets the left edge where
				// the next visible child starts.
				selectedChildLeft = xOffset;
			}
			if (child.getVisibility() == View.GONE)
				continue;
			int childWidth = child.getMeasuredWidth();
			child.layout(xOffset, 0, xOffset + childWidth,
					child.getMeasuredHeight());
			xOffset += childWidth + spacing;
		}

		// Drops the trailing spacing; in the example above, 1264 - 32 = 1232.
		contentWidth = xOffset - spacing;
		scrollToChild(getCurrentIndex());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int childCount = getChildCount();
		if (childCount > 0) {
			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			int pointerIndex;
			int currentX;
			int dx;
			// Masking with 0xFF strips the pointer-index bits, so secondary-pointer actions fall
			// to no case.
			switch (action & 0xFF) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// Leaving state 4 makes any running animator skip its next frame and stop.
				touchState = 0;
				lastTouchX = x;
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (activePointerId != -1) {
					pointerIndex = ev.findPointerIndex(activePointerId);
					if (pointerIndex != -1) {
						currentX = (int) ev.getX(pointerIndex);
						// Positive when the finger moves right; the content is scrolled by -dx so
						// it follows the finger.
						dx = currentX - lastTouchX;
						switch (touchState) {
						case 0:
							// lastTouchX stays at the down position until the slop is exceeded, so
							// the first drag step includes the whole distance moved so far.
							if (checkDragStart(dx)) {
								scrollByDrag(-dx, 0);
								lastTouchX = currentX;
							}
							break;
						case 3:
							scrollByDrag(-dx, 0);
							lastTouchX = currentX;
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (touchState) {
				// A gesture that never became a drag counts as a click. If this view does not
				// handle the click, the parent's click is tried, and the row then snaps to the
				// nearest center.
				case 0:
				case 1:
				case 2:
					touchState = -1;
					if (!performClick()) {
						((View) getParent()).performClick();
					}
					startSnap();
					break;
				case 3:
					final VelocityTracker vt = velocityTracker;
					// Velocity is in pixels per second, capped at the system maximum.
					vt.computeCurrentVelocity(1000, maxFlingVelocity);
					final int initialVelocity = (int) vt.getXVelocity();
					final int snapDistance = computeSnapDistance();
					// A non-zero distance means the content is past the first or last child's
					// center and is pulled back; otherwise a fast release flings one child, and a
					// slow one snaps to the nearest center.
					if (snapDistance != 0) {
						if (linearScroller == null)
							linearScroller = new LinearScroller();
						linearScroller.startLinearScroll(snapDistance);
					} else if (Math.abs(initialVelocity) > minFlingVelocity) {
						final int dist = computeFlingDistance(initialVelocity);
						if (flingRunnable == null)
							flingRunnable = new FlingRunnable();
						flingRunnable.startFling(dist, flingDuration);
					} else {
						startSnap();
					}
					break;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				startSnap();
				break;
			}
			// The tracker is recycled at the end of each gesture and obtained again on the next
			// event.
			if ((action & 0xFF) == MotionEvent.ACTION_UP || (action & 0xFF) == MotionEvent.ACTION_CANCEL)
				releaseVelocityTracker();
		}
		
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseVelocityTracker();
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Starting a drag sets touchState to 3, so later moves skip the slop check, and reports scroll
	 * state 1.
	 */
	private boolean checkDragStart(int dx) {
		boolean startDrag = false;
		if (Math.abs(dx) > touchSlop) {
			touchState = 3;
			startDrag = true;
			setScrollState(1);
		}
		return startDrag;
	}

	/**
	 * Scrolls and then updates the selection in two steps. For a selected child at 0 with width
	 * 600, a 600-wide neighbour and spacing 32, the tentative selection moves once the view center
	 * passes 600. The index is committed when the center reaches 932, the neighbour's center.
	 * Returns true when the content is beyond an end child's center, or when there are no
	 * children.
	 */
	public boolean scrollByDrag(int dx, int dy) {
		boolean isScrolled = true;
		if (getChildCount() != 0) {
			if (listener != null) {
				listener.onScrolled(this, dx);
			}
			scrollBy(dx, 0);
			// Uses the index from before this step to decide whether the move pushes past an end.
			if (currentIndex == 0 && dx < 0 || currentIndex == getChildCount() - 1
					&& dx > 0) {
				onEdgeReached();
			}
			// Taken after scrollBy so the metrics reflect the new offset.
			ChildMetrics metrics = new ChildMetrics();
			int selectIndex = -1;
			if (dx > 0 && metrics.viewCenter > metrics.selectedRight) {
				selectIndex = metrics.currentIndex + 1;
			} else if (dx < 0 && metrics.viewCenter < metrics.selectedLeft) {
				selectIndex = metrics.currentIndex - 1;
			}
			if (selectIndex >= 0 && selectIndex != selectedIndex) {
				setStateAndIndex(3, selectIndex);
			}
			int newIndex = -1;
			if (dx > 0 && metrics.viewCenter >= metrics.maxScrollX) {
				newIndex = metrics.currentIndex + 1;
			} else if (dx < 0 && metrics.viewCenter <= metrics.minScrollX) {
				newIndex = metrics.currentIndex - 1;
			}
			if (newIndex >= 0 && newIndex != metrics.currentIndex) {
				// This updates currentIndex and selectedChildLeft, so later metrics are relative
				// to the newly committed child.
				setSelectionWithState(4, newIndex);
			}
			isScrolled = computeSnapDistance() != 0;
			return isScrolled;
		}
		return isScrolled;
	}

	/**
	 * Negative velocity means the finger moved left, so the content advances. The distance goes to
	 * the next child's center when already past the selected center, else back to the selected
	 * center. At an end with no neighbour, the result is 0.
	 */
	private int computeFlingDistance(int velocity) {
		MySlideView2.ChildMetrics metrics;
		metrics = new MySlideView2.ChildMetrics();
		int flingDistance = 0;
		if (velocity < 0 && metrics.nextWidth >= 0) {
			if (metrics.viewCenter >= metrics.selectedCenter) {
				flingDistance = metrics.maxScrollX - metrics.viewCenter;
			} else {
				flingDistance = metrics.selectedCenter - metrics.viewCenter;
			}
		} else if (velocity > 0 && metrics.prevWidth >= 0) {
			if (metrics.viewCenter <= metrics.selectedCenter) {
				flingDistance = metrics.minScrollX - metrics.viewCenter;
			} else {
				flingDistance = metrics.selectedCenter - metrics.viewCenter;
			}
		}
		return flingDistance;
	}

	/**
	 * Non-zero only when the sole child is off center, when the view center is before the first
	 * child's center, or when it is after the last child's center; in each case it points back to
	 * that center.
	 */
	private int computeSnapDistance() {
		int snapDistance = 0;
		ChildMetrics metrics = new ChildMetrics();
		if (metrics.prevWidth < 0 && metrics.nextWidth < 0) {
			snapDistance = metrics.selectedCenter - metrics.viewCenter;
		} else if (metrics.prevWidth < 0) {
			if (metrics.viewCenter < metrics.selectedCenter) {
				snapDistance = metrics.selectedCenter - metrics.viewCenter;
			}
		} else if (metrics.nextWidth < 0 && metrics.viewCenter > metrics.selectedCenter) {
			snapDistance = metrics.selectedCenter - metrics.viewCenter;
		}
		return snapDistance;
	}

	/**
	 * Picks the smaller move: back to the selected center, or on to the neighbour's center on the
	 * side the view lies. With selectedCenter 300, viewCenter 700 and a next center of 932, the
	 * choice is 232 over -400. Without a neighbour, the MAX_VALUE default makes the selected
	 * center win.
	 */
	private int computeNearestSnapDistance() {
		int maxNearestDistance = Integer.MAX_VALUE;
		ChildMetrics metrics = new ChildMetrics();
		int snapDistance = metrics.selectedCenter - metrics.viewCenter;
		if (metrics.viewCenter > metrics.selectedCenter && metrics.nextWidth >= 0) {
			maxNearestDistance = metrics.maxScrollX - metrics.viewCenter;
		} else if (metrics.viewCenter < metrics.selectedCenter && metrics.prevWidth >= 0) {
			maxNearestDistance = metrics.minScrollX - metrics.viewCenter;
		}
		if (Math.abs(maxNearestDistance) >= Math.abs(snapDistance)) {
			return snapDistance;
		}
		return maxNearestDistance;
	}

	private void startSnap() {
		int snapDistance = computeNearestSnapDistance();
		if (linearScroller == null)
			linearScroller = new LinearScroller();
		linearScroller.startLinearScroll(snapDistance);
	}

	private void init(Context context) {
		setFocusable(true);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		density = getContext().getResources().getDisplayMetrics().density;
		// Spacing is 16dp converted to pixels.
		itemSpacing = (int) (16.0F * density);
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		screenSize = widthPixels < heightPixels ? widthPixels : heightPixels;
	}
	
	public interface OnScrollListener {
		void onScrolled(MySlideView2 view, int x);

		void onStateChanged(MySlideView2 view, int state, int index);
	}

	// Positions of the selected child and its neighbours, taken at the current scroll offset.
	public class ChildMetrics {
		/**
		 * Both scroll bounds below are neighbour centers in content coordinates. MIN_VALUE or
		 * MAX_VALUE stand in when there is no neighbour on that side, and a width of -1 marks the
		 * missing neighbour.
		 */
		final int currentIndex;
		final int maxScrollX;
		final int minScrollX;
		final int nextWidth;
		final int prevWidth;
		final int scrollX;
		final int selectedCenter;
		final int selectedLeft;
		final int selectedRight;
		final int selectedWidth;
		final int viewCenter;

		public ChildMetrics() {
			scrollX = getScrollX();
			viewCenter = scrollX + screenSize / 2;
			currentIndex = getCurrentIndex();
			// getChildAt returns null for an out-of-range index, which gives a zero width here.
			if (getChildAt(currentIndex) == null) {
				selectedWidth = 0;
			} else {
				selectedWidth = getChildAt(currentIndex).getWidth();
			}
			int previousWidth;
			if (currentIndex > 0) {
				previousWidth = getChildAt(currentIndex - 1).getWidth();
			} else {
				previousWidth = -1;
			}
			prevWidth = previousWidth;

			int nextWidth;
			if (currentIndex < getChildCount() - 1) {
				nextWidth = getChildAt(currentIndex + 1).getWidth();
			} else {
				nextWidth = -1;
			}
			this.nextWidth = nextWidth;

			selectedLeft = selectedChildLeft;
			selectedRight = selectedChildLeft + selectedWidth;
			selectedCenter = selectedChildLeft + selectedWidth / 2;

			int minScrollXCalculated;
			if (prevWidth < 0) {
				minScrollXCalculated = Integer.MIN_VALUE;
			} else {
				// The previous child's center: this child's left, minus the spacing, minus the
				// previous width, plus half of that width.
				minScrollXCalculated = selectedChildLeft - prevWidth + prevWidth / 2 - getItemSpacing();
			}
			minScrollX = minScrollXCalculated;

			int maxScrollXCalculated;
			if (nextWidth < 0) {
				maxScrollXCalculated = Integer.MAX_VALUE;
			} else {
				// The next child's center: this child's right edge plus the spacing plus half the
				// next width.
				maxScrollXCalculated = selectedChildLeft + selectedWidth + nextWidth / 2 + getItemSpacing();
			}
			maxScrollX = maxScrollXCalculated;
		}
	}
	
	/**
	 * A Scroller driven by its own sine interpolator, so each snap starts partway up the curve, at
	 * the given phase, and eases out to the end.
	 */
	private class SnapAnimator implements Interpolator, Runnable {
		private float phase;
		int pendingOffset;
		private Scroller scroller;
		private int startX;

		public SnapAnimator() {
			scroller = new Scroller(getContext(), this);
		}

		@Override
		public float getInterpolation(float input) {
			// At input 0 this equals sin(pi*phase/2), which is the distance/total ratio computed
			// in startSnapAnimation.
			float interpolation = (float) Math.sin(Math.PI * (phase + input) / 2D);
			return interpolation;
		}

		public void startSnapAnimation(int velocity, int maxDistance, int distance) {
			boolean isPositiveVelocity;
			if (velocity > 0) {
				isPositiveVelocity = true;
			} else {
				isPositiveVelocity = false;
			}
			velocity = Math.abs(velocity);
			// For example, velocity 2000 with snapDuration 70 gives 70*2*2000/pi/1000, about 89.
			// The result is then capped at maxDistance and used as the scroll span handed to the
			// Scroller.
			int duration = (int) (snapDuration * 2 * velocity / 3.1415926535897931D / 1000D);
			int totalDuration;
			if (duration > maxDistance) {
				int scaledDuration = duration * velocity / maxDistance;
				totalDuration = maxDistance;
			} else {
				totalDuration = duration;
			}
			distance = Math.abs(distance);
			// Caps the distance at half the span, which keeps the asin argument at or below 0.5
			// and the phase at or below one third.
			if (distance * 2 > totalDuration) {
				distance = totalDuration / 2;
			}
			if (isPositiveVelocity) {
				pendingOffset = distance;
			} else {
				pendingOffset = -distance;
			}
			float halfProgress = (float) distance / totalDuration;
			float phaseCalculation = (float) (2D * Math.asin(halfProgress) / 3.1415926535897931D);
			phase = phaseCalculation;
			if (!isPositiveVelocity) {
				totalDuration = -totalDuration;
			}
			int initialX;
			// Negative moves start from Integer.MAX_VALUE and positive ones from 0, so the
			// position stays in int range; only frame-to-frame differences are used.
			if (totalDuration < 0) {
				initialX = Integer.MAX_VALUE;
			} else {
				initialX = 0;
			}
			startX = initialX;
			touchState = 4;
			scroller.startScroll(initialX, 0, totalDuration, 0, snapDuration);
			post(this);
		}

		private void finish() {
			touchState = -1;
			setScrollState(0);
		}

		@Override
		public void run() {
			if (touchState == 4) {
				if (getChildCount() == 0) {
					finish();
				} else {
					Scroller scroller = this.scroller;
					boolean running = scroller.computeScrollOffset();
					int currX = scroller.getCurrX();
					int dx = startX - currX;
					// The pending offset is applied once, on the first frame, and then cleared.
					if (pendingOffset != 0) {
						dx += pendingOffset;
						pendingOffset = 0;
					}
					scrollByDrag(-dx, 0);
					invalidate();
					if (running) {
						startX = currX;
						post(this);
					} else {
						if (linearScroller == null) 
							linearScroller = new LinearScroller();
						// When the curve ends, a linear scroll pulls back any overshoot past an
						// end child. If there is none, the distance is 0 and only baseDuration
						// passes before finish.
						linearScroller.startLinearScroll(computeSnapDistance());
					}
				}
			}
		}
	}
	
	private class LinearScroller implements Runnable {

		private int targetX;
		private Scroller scroller;

		public LinearScroller() { 
			LinearInterpolator interpolator = new LinearInterpolator();
			scroller = new Scroller(getContext(), interpolator);
		}

		public void startLinearScroll(int distance) {
			// With durationPerPixel 0, a distance of -200 gives 0*200 + 120 = 120 ms.
			int duration = Math.abs(distance) * durationPerPixel + baseDuration;
			int startX;
			if (distance < 0) {
				startX = Integer.MAX_VALUE;
			} else {
				startX = 0;
			}
			targetX = startX;
			touchState = 4;
			scroller.startScroll(startX, 0, distance, 0, duration);
			post(this);
		}

		private void finish() {
			touchState = -1;
			setScrollState(0);
		}

		@Override
		public void run() {
			if (touchState == 4) {
				if (getChildCount() == 0) {
					finish();
				} else {
					Scroller scroller = this.scroller;
					boolean running = scroller.computeScrollOffset();
					int currX = scroller.getCurrX();
					// Frame step as the difference from the previous Scroller position;
					// scrollByDrag(-dx) moves by that step.
					int dx = targetX - currX;
					if ((currentIndex == 0 && dx < 0 || currentIndex == getChildCount() - 1 && dx > 0)) {
						onEdgeReached();
					}
					scrollByDrag(-dx, 0);
					// A zero step, typically once the Scroller has reached the target, fires both
					// hooks.
					if (dx == 0) {
						onSnapComplete();
						onEdgeReached();
					}
					invalidate();
					if (running) {
						targetX = currX;
						post(this);
					} else {
						finish();
						return;
					}
				}
			}
		}
	}
	
	private class FlingRunnable implements Runnable {

		private int targetX;
		private int startDistance;
		private final Scroller scroller;

		FlingRunnable() {
			LinearInterpolator interpolator = new LinearInterpolator();
			scroller = new Scroller(getContext(), interpolator);
		}

		void startFling(int distance, int duration) {
			int startX;
			if (distance < 0) {
				startX = Integer.MAX_VALUE;
			} else {
				startX = 0;
			}
			targetX = startX;
			startDistance = distance;
			scroller.startScroll(startX, 0, distance, 0, duration);
			touchState = 4;
			post(this);
		}

		private void finish() {
			touchState = -1;
			setScrollState(0);
			removeCallbacks(this);
		}

		private void snapOrFinish() {
			int snapDistance = computeNearestSnapDistance();
			if (snapDistance != 0) {
				startSnap();
			} else {
				finish();
			}
		}

		@Override
		public void run() {
			switch (touchState) {
				case 4:
					Scroller scroller = this.scroller;
					boolean scrollerActive = scroller.computeScrollOffset();
					int currentX = scroller.getCurrX();
					int dx = targetX - currentX;
					if (dx > 0) {
						// Clamps each step to one pixel less than the padded width, so a single
						// frame never skips a whole child.
						dx = Math.min(getWidth() - getPaddingRight() - getPaddingLeft() - 1, dx);
					} else {
						dx = Math.max(-(getWidth() - getPaddingRight() - getPaddingLeft() - 1), dx);
					}
					boolean scrolledByDrag = scrollByDrag(-dx, 0);
					if (dx == 0 && scrollState == 4) {
						onSnapComplete();
					}
					// Keeps flinging while the Scroller runs and the content has not passed an end
					// child's center.
					if (scrollerActive && !scrolledByDrag) {
						invalidate();
						targetX = currentX;
						post(this);
						return;
					}
					if (!scrolledByDrag) {
						snapOrFinish();
						return;
					}
					// Both flags are set true in the constructor. A fling that overruns an end
					// hands its leftover to the sine snap.
					if (snapEnabled && snapOnFling) {
						int remainingDistance = computeSnapDistance();
						// Scales the time still remaining to a share of the fling distance. With a
						// duration of 150, 50 passed and startDistance 300, this gives 100*300/150
						// = 200, passed as the snap's velocity.
						int snapTime = (scroller.getDuration() - scroller.timePassed()) * startDistance / scroller.getDuration();
						if (snapAnimator == null) 
							snapAnimator = new SnapAnimator();
						if (remainingDistance != 0) {
							snapAnimator.startSnapAnimation(snapTime, (getWidth() - getPaddingRight() - getPaddingLeft() - 1) / 2, remainingDistance);
							return;
						}
						snapOrFinish();
						return;
					}
					snapOrFinish();
					return;
				default:
					break;
			}
		}
	}
}
