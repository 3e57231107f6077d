/*
 * A horizontal pager that lays its children side by side, each a full width, and moves between
 * them by dragging and flinging. Touch moves scroll the content directly, clamped to half a page
 * of overscroll. On release, a Scroller animates to the previous, next or nearest page, and
 * computeScroll drives that animation and reports currentPage to the listener when it ends. The
 * view also stops its parent from intercepting touches so that it receives the drags.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPageGallery extends ViewGroup implements View.OnClickListener {

    private Scroller scroller;
    private float lastTouchX;
    private float lastTouchY;
    private VelocityTracker velocityTracker;

    public interface OnPageChangeListener {
        void onPageSelected(int index);
    }

    /**
     * The page the last snap or fling aimed at; it is updated when an animation starts, not when
     * it ends.
     */
    int currentPage = 0;
    public OnPageChangeListener listener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false so children still see touches, while the parent is told not to intercept
        // them.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public void init(Context context) {
        scroller = new Scroller(context);
        setBackgroundColor(0xffffff);
        // Setting a click listener makes the view clickable, so super.onTouchEvent consumes the
        // touch stream and moves keep arriving here.
        setOnClickListener(this);
    }


    public ViewPageGallery(Context context) {
        super(context);
        init(context);
    }

    public ViewPageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int w = r - l;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            // Child i spans x from i*w to (i+1)*w; for example, with w = 300 the third child sits
            // at 600 to 900 and is shown at scrollX 600.
            v.layout(i * w, 0, i * w + w, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the gallery's own measure specs, so every page is measured at the
            // gallery's full width.
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        if (velocityTracker == null) {
            // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts
            // with a fresh one.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // A touch during an animation stops it where it is, so the drag continues from the
                // current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                // Old x minus new x, so dragging the finger left gives a positive scroll that
                // reveals the next page.
                int deltax = (int) (lastTouchX - x);
                lastTouchX = x;
                lastTouchY = y;


                deltax = clampScrollDelta(deltax);
                scrollBy(deltax, 0);

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                VelocityTracker tracker = velocityTracker;
                // Velocity is in pixels per second; a positive value means the finger moved right.
                tracker.computeCurrentVelocity(1000);
                int velocityX = (int) tracker.getXVelocity();

                // Above 600 px/s a fling moves one page when a neighbour exists; slower releases,
                // and flings at either end, snap to the nearest page.
                if (velocityX > 600 && currentPage > 0) {
                    scrollToPrevious();
                } else if (velocityX < -600 && currentPage < getChildCount() - 1) {
                    scrollToNext();
                } else {
                    snapToPage();
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }


        return super.onTouchEvent(event);
    }

    // keeps the overscroll within half a page on either side
    public int clampScrollDelta(int deltaX) {

        // With width 100 and three children, scrollX stays between -50 and 248; a move toward 260
        // is cut to 248, because 248 + 100 reaches the limit 300 + 50 - 2.
        if (getScrollX() + deltaX < -getWidth() / 2) {
            deltaX = -getWidth() / 2 - getScrollX();
        } else if (getScrollX() + deltaX + getWidth() > getChildCount() * getWidth() + getWidth() / 2 - 2) {
            deltaX = getChildCount() * getWidth() + getWidth() / 2 - 2 - (getScrollX() + getWidth());

        }
        return deltaX;
    }


    public void snapToPage() {
        int startX = getScrollX();
        // Adding half a width rounds to the nearest page: width 100 and scrollX 160 give (50 +
        // 160) / 100 = 2, a 40 px scroll to 200, and overscroll down to -50 rounds to page 0.
        int page = (getWidth() / 2 + getScrollX()) / getWidth();
        int newX = page * getWidth();
        int deltax = newX - startX;
        currentPage = page;
        scroller.startScroll(startX, 0, deltax, 0);
        invalidate();

    }

    public void scrollToNext() {
        int w = getWidth();
        int page = currentPage + 1;
        if (page < 0)
            page = 0;
        if (page >= getChildCount())
            page = getChildCount() - 1;
        currentPage = page;
        // w / 2 - getWidth() / 2 cancels out, so the target is currentPage * w, and the scroller
        // moves by sx minus the current scrollX.
        int sx = currentPage * w + w / 2 - getWidth() / 2;
        scroller.startScroll(getScrollX(), 0, -(getScrollX() - sx), 0);
        invalidate();
    }

    public void scrollToPrevious() {
        int w = getWidth();
        int page = currentPage - 1;
        if (page < 0)
            page = 0;
        if (page >= getChildCount())
            page = getChildCount() - 1;
        currentPage = page;
        int sx = currentPage * w + w / 2 - getWidth() / 2;
        scroller.startScroll(getScrollX(), 0, -(getScrollX() - sx), 0);
        invalidate();


    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position; the listener fires on the frame where the
        // animation finishes, with the page chosen when it started.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                if(listener != null) {
                    listener.onPageSelected(currentPage);
                }
            }
        }

    }


    public void setListener(OnPageChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {

    }
}
