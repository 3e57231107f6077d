/*
 * A horizontally draggable FrameLayout that holds a main view and a side view parked just past its
 * right edge; dragging left reveals the side view and releasing snaps back to closed or fully
 * open. onInterceptTouchEvent takes over a gesture from the children once it moves farther than
 * touchSlop, and onTouchEvent then scrolls the content, clamped by the limits computed in
 * onLayout. A short tap turns into a call on the stored click listener. On release, snapToEdge
 * starts a Scroller animation that computeScroll plays out frame by frame. setViews must be called
 * before the first layout, because onLayout reads sideView.
 */
package com.nd.hilauncherdev.launcher.menu.homemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 包含一个按钮的滑动Banner View
 */
public class BannerViewWithButton extends FrameLayout {

    /**
     * Banner主体部分
     */
    View mainView;

    /**
     * Banner侧边按钮部分
     */
    View sideView;

    /**
     * 点击事件
     */
    View.OnClickListener clickListener;

    /**
     * 上次触点x坐标，用于判定当前滑动方向
     */
    private float lastX;
    /**
     * X where the current gesture went down; used to cancel the tap once the total drag passes
     * touchSlop, even when each single step is small.
     */
    private float downX;
    /**
     * 是否处于点击事件候选状态
     */
    private boolean isClickCandidate = true;
    /**
     * 触点down活动开始时间
     */
    private long downTime = 0;

    /**
     * Half the view width, set on each touch event.
     */
    int halfWidth = 0;

    /**
     * 左滑动边界（相对于当前位置）
     */
    int leftScrollLimit = 0;
    /**
     * 右滑动边界（相对于当前位置）
     */
    int rightScrollLimit = 0;
    /**
     * Drives the snap animation started by snapToEdge; computeScroll reads it on every frame.
     */
    private Scroller scroller;
    private int scrollDuration = 500;
    /**
     * Drag distance in pixels before a gesture counts as a scroll; 10 px unless the one-argument
     * constructor replaces it with 5 dp.
     */
    int touchSlop = 10;
    /**
     * When true, onTouchEvent returns false, so the banner cannot be dragged or tapped.
     */
    public boolean touchDisabled = false;

    public BannerViewWithButton(Context context) {
        super(context);
        scroller = new Scroller(context);

        touchSlop = DisplayUtils.dipToPx(context, 5f);
    }

    public BannerViewWithButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Scroll range is relative to scrollX 0. With a width of 720 and a side view 160 wide,
        // scrollX is clamped to the range -360 to 520.
        leftScrollLimit = getWidth() / 2;

        rightScrollLimit = leftScrollLimit + sideView.getWidth();

        // The side view is laid out beyond the right edge, at x = width, so it only comes into
        // sight when scrollX is positive.
        sideView.layout(getWidth(), 0, getWidth() + sideView.getMeasuredWidth(), mainView.getHeight());
    }

    public void setViews(View mainView, View sideView) {
        addView(mainView);
        addView(sideView);

        this.mainView = mainView;
        this.sideView = sideView;

        this.setBackgroundResource(R.drawable.youbao_banner_frame_bkg);
    }

    /**
     * The listener is kept here and not passed to super, so clicks come only from the tap
     * detection in onTouchEvent's ACTION_UP.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int act = event.getAction();
        // lastX is not updated on ACTION_MOVE here, so dx is the distance from the down point.
        // Returning true sends the rest of the gesture to onTouchEvent.
        float x = event.getX();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - x);
                if (dx > touchSlop || dx < -touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to the parent.
        if (touchDisabled)
            return false;

        final int act = event.getAction();
        float x = event.getX();
        int dx = 0;
        halfWidth = getWidth() / 2;

        switch (act) {
            case MotionEvent.ACTION_DOWN:
                // 如果scroller滚动还没停止，立刻停止
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;

                isClickCandidate = true;
                downTime = System.currentTimeMillis();
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dx means the finger moved left, which increases scrollX and pulls the
                // side view in.
                dx = (int) (lastX - x);
                if (dx > touchSlop || dx < -touchSlop || Math.abs(downX - x) > touchSlop) {
                    isClickCandidate = false;
                }

                lastX = x;

                // The step is clamped so scrollX stays in the range -leftScrollLimit to
                // rightScrollLimit. For example, scrollX 500 with dx 40 gives a target of 540,
                // over a limit of 520, so the step becomes 20.
                int targetX = getScrollX() + dx;
                if (targetX < -leftScrollLimit) {
                    dx = -leftScrollLimit - getScrollX();
                }
                if (targetX > rightScrollLimit) {
                    dx = rightScrollLimit - getScrollX();
                }
                if (dx != 0)
                    scrollBy(dx, 0);

                return true;
            case MotionEvent.ACTION_UP:
                if (isClickCandidate) {
                    // A tap counts as a click only if it never passed touchSlop and was released
                    // within 600 ms. Otherwise the content snaps to an edge.
                    if (System.currentTimeMillis() - downTime < 600 && clickListener != null) {
                        clickListener.onClick(this);
                    } else {
                        snapToEdge();
                    }
                } else {
                    snapToEdge();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToEdge();
                break;
        }

        return true;
    }

    /**
     * Advances the snap animation one frame; postInvalidate schedules the next frame until the
     * Scroller reports no more offset.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished())
                ;

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Chooses where to settle. A negative scrollX, or one below half the side width, goes back to
     * 0; anything else opens the side view fully. With a side view 160 wide, scrollX 90 animates
     * to 160 and scrollX 70 animates to 0.
     */
    public void snapToEdge() {
        int currentX = getScrollX();
        if (currentX < 0) { // 向左滑动
            scroller.startScroll(currentX, 0, -currentX, 0);
        } else {
            if (currentX < sideView.getWidth() / 2) { // 恢复原样
                scroller.startScroll(currentX, 0, -currentX, 0);
            } else {
                scroller.startScroll(currentX, 0, sideView.getWidth() - currentX, 0);
            }
        }

        // Starts the redraw that makes computeScroll play out the animation.
        invalidate();
    }

    /**
     * 重置滑动位置
     */
    public void resetScroll() {
        // Stops any animation first, so computeScroll cannot scroll the view away from 0 again.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }
}
