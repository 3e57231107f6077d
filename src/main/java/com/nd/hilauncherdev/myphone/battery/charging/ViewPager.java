/*
 * A horizontal container that lays its children side by side, each as wide as the container, and
 * moves between them by scrolling with a Scroller. The first measure pass picks the start
 * position: initialPage if it is in range, otherwise the middle child. onInterceptTouchEvent
 * decides when a drag belongs to the pager, and onTouchEvent moves the content only into negative
 * scroll. On release it either snaps a full width past the start or springs back to page 0.
 * computeScroll advances each animation frame and reports the page when an animation ends.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPager extends ViewGroup {

	public interface OnEdgeListener {
		public void onOverScroll();
	}  

	public interface OnPageChangeListener {
		public void onPageSelected(int page);
	}
	
	private int initialPage = -1;
	private int currentPage; 
	private int touchSlop;
	/**
	 * 0 means idle, 1 means the pager owns the current gesture; set in onInterceptTouchEvent and
	 * cleared on up and cancel.
	 */
	private int touchState = 0;
	private int pageCount = 0;
	/**
	 * Read only when pageLocked is true, to tell whether a drag pushes past the first or last
	 * page.
	 */
	private int pageIndex = 0;
	
	private float lastX, lastY;
	
	private Handler handler = new Handler();
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private OnPageChangeListener pageListener;
	private OnEdgeListener edgeListener;

	private boolean firstLayout = true;
	/**
	 * When true, a drag beyond the touch slop is intercepted only if it pushes past an edge page,
	 * and never if edgeBlocked is true.
	 */
	private boolean pageLocked = false;
	private boolean edgeBlocked = false;
	
	Activity activity;

	public ViewPager(Context context) {
		super(context);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each child gets the container's own measure specs, so every page is as wide as the
		// container.
		for (int i = 0, measureCount = getChildCount(); i < measureCount; i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		// Runs on the first measure only. Example with 3 children and width 1080: (3-1)/2 = 1, so
		// the scroll goes to 1080 and the middle child shows. With 4 children integer division
		// also gives 1, and with none (-1)/2 gives 0.
		if (firstLayout) {
			if (initialPage != -1 && initialPage >= 0
					&& initialPage < getChildCount())
				scrollTo(initialPage * width, 0);
			else
				scrollTo((getChildCount() - 1) / 2 * width, 0);
			firstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = 0;
		for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
			View v = getChildAt(i);
			// GONE children take no space, so the children after them move left by that width.
			if (v.getVisibility() == View.GONE)
				continue;
			int width = v.getMeasuredWidth();
			v.layout(offset, 0, offset + width, v.getMeasuredHeight());
			offset += width;
		}
	}

	/**
	 * A page at or past the child count fires onOverScroll before it is clamped: with 3 children,
	 * 5 becomes 2 and -1 becomes 0. Animation time is 2 ms per pixel, capped at 500: 200 px takes
	 * 400 ms and 1080 px takes 500 ms. If the view is already at the target, nothing moves,
	 * currentPage stays as it was and no page event follows.
	 */
	public void setCurrentItem(int page) {
		if (page >= getChildCount() && edgeListener != null) {
			edgeListener.onOverScroll();
		}
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		if (getScrollX() != getWidth() * page) {
			int distance = getWidth() * page - getScrollX();
			int duration = Math.abs(distance) * 2;
			if (duration > 500)
				duration = 500;
			scroller.startScroll(getScrollX(), 0, distance, 0, duration);
			currentPage = page;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Called on each redraw while an animation runs. The listener fires on the frame where the
		// scroller finishes, also after snapToStart, which leaves currentPage unchanged.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished())
				if (pageListener != null) {
					pageListener.onPageSelected(currentPage);
				}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Obtained lazily for each gesture and recycled on ACTION_UP.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastX - x);
			lastX = x;
			lastY = y;
			// A move is applied only if the new scrollX stays at or below 0, so dragging can only
			// pull the content right of its start. Example: from 0, a 30 px drag right gives
			// deltaX -30 and scrollX -30, while a drag left is ignored. lastX is updated either
			// way.
			if (getScrollX() + deltaX <= 0)
				scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Example with width 1080: at scrollX -600 (more than half) it snaps; at -300 it snaps
			// only on a fling faster than 600 px/s in either direction, otherwise it springs back
			// to 0. A positive scrollX leads to no animation.
			if (getScrollX() < -getWidth() / 2) {
				snapToStart();
			} else if (getScrollX() < 0) {
				if (velocityX > 600 || velocityX < -600) {
					snapToStart();
				} else {
					setCurrentItem(0);
				}
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		return true;
	}
	
	/**
	 * Animates to scrollX = -width, one full page left of the first child. Example with width 1080
	 * and scrollX -600: distance is 480, so it scrolls by -480 in 960 ms, capped to 500.
	 * PagerFinishTask is posted with that same delay, so it runs once the animation should have
	 * ended.
	 */
	private void snapToStart() {
		int distance = getWidth() + getScrollX();
		int duration = Math.abs(distance) * 2;
		if (duration > 500)
			duration = 500;
		scroller.startScroll(getScrollX(), 0, -distance, 0, duration);
		invalidate();

		handler.postDelayed(new PagerFinishTask(this), duration);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean intercept = false;
		// Once a drag is claimed and paging is not locked, later moves are taken at once without
		// testing the slop again.
		if (action == MotionEvent.ACTION_MOVE && touchState != 0
				&& !pageLocked) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// A touch that lands while an animation is running is claimed at once, so the finger
			// catches the moving page.
			touchState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) Math.abs(lastX - x);
			int deltaY = (int) Math.abs(lastY - y);
			// A drag is claimed only if it is mostly horizontal: with a slop of 24, dx 40 and dy
			// 10 is claimed, but dx 40 and dy 30 is not.
			if (deltaX > touchSlop && deltaY < touchSlop && deltaX > deltaY)
				touchState = 1;
			break;
		}
		intercept = touchState != 0;
		if (intercept) {
			// Signed here: a negative value means the finger moved right, toward the previous
			// page.
			int deltaX = (int) (lastX - x);
			if (pageLocked) {
				if (Math.abs(deltaX) > touchSlop) {
					if (edgeBlocked) {
						intercept = false;
					} else {
						if ((deltaX < 0 && pageIndex == 0)
								|| (deltaX > 0 && pageIndex == pageCount - 1))
							intercept = true;
						else
							intercept = false;
					}
				}
			}
		}
		return intercept;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
}
