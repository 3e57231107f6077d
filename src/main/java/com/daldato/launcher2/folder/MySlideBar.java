/*
 * A horizontal slider with a fixed number of discrete steps, three by default or as set in XML,
 * that draws a thumb and a title over its background. While a touch is active the thumb follows
 * the finger, and valueForX maps its position to a step. Once the touch ends, onDraw snaps the
 * thumb to the position of the chosen step. setValue notifies changeListener on every call and
 * changeEndListener only when a touch finishes. Every draw also reports the thumb's screen center
 * to tipsViewMoveListener.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher2.common.DisplayUtils;

public class MySlideBar extends View {
    
    private Drawable thumb;
    private int thumbX;
    /**
     * This is the number of discrete positions; values run from 0 to steps - 1.
     */
    private int steps = 3;
    /**
     * This is true from touch down until release or cancel. While it is true, the thumb is drawn
     * at thumbX instead of at the step position.
     */
    private boolean touchActive;
    /**
     * This is set only once the finger moves more than 4 pixels from downX, and it is passed on to
     * the tips listener.
     */
    private boolean dragging;
    private float downX;
    private int value;
    
    private Paint paint;

    private SlideBarChangeListener changeListener;
    private SlideBarChangeListener changeEndListener;
    private TipsViewMoveListener tipsViewMoveListener;
    private String title = "";

    public MySlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySlideBar);
        // Attribute indexes 0, 1 and 2 of the MySlideBar styleable give the step count, the
        // background and the thumb. A missing step count keeps the default of 3.
        steps = a.getInt(0, steps);
        setBackgroundDrawable(a.getDrawable(1));
        thumb = a.getDrawable(2);
        a.recycle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(int value, boolean fromTouch) {
        int last = this.value;
        this.value = value;
        // The view redraws only when the value changes, but listeners are notified even when it
        // stays the same.
        if (value != last) {
            invalidate();
        }
        if (null != changeListener) {
            changeListener.onValueChanged(value, last);
        }
        if(fromTouch && null != changeEndListener) {
            changeEndListener.onValueChanged(value, last);
        }
    }

    public void setChangeListener(SlideBarChangeListener listener) {
        changeListener = listener;
    }

    public void setChangeEndListener(SlideBarChangeListener listener) {
        changeEndListener = listener;
    }

    public void setTipsViewMoveListener(TipsViewMoveListener listener) {
        tipsViewMoveListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result;
        // A background must be set, because its intrinsic width is the preferred size. For
        // example, AT_MOST 300 with an intrinsic width of 400 gives 300, while UNSPECIFIED gives
        // 400.
        int mw = getBackground().getIntrinsicWidth();
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, mw);
        }
        else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        else {
            result = mw;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result;
        int mh = getBackground().getIntrinsicHeight();
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(specSize, mh);
        }
        else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        else {
            result = mh;
        }
        return result;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        final int max = getWidth() - thumb.getIntrinsicWidth();
        // For example, width 300 and thumb 60 give max 240. With 3 steps and value 1, x is 240 *
        // 0.5 = 120. While a touch is active, thumbX is clamped to the range 0 to 240.
        final float x = touchActive ? Math.min((float)Math.max(thumbX, 0), max) : max * ((float)value/(steps - 1));
        // This division is done in integers before the result is widened to float.
        final float y = (getHeight() -  thumb.getIntrinsicHeight()) / 2;

        int[] location = new int[2];
        getLocationOnScreen(location);
        if (null != tipsViewMoveListener) {
            // The reported x is the thumb's center in screen coordinates, and y is the view's top
            // edge on screen.
            tipsViewMoveListener.onMove((int)x+location[0]+thumb.getIntrinsicWidth()/2, location[1], dragging);
        }

        canvas.translate(x, y);

        thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
        thumb.draw(canvas);

        // The paint is created once, on the first draw, and reused after that.
        if(paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            int color = Color.rgb(57, 57, 57);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(DisplayUtils.spToPx(12f));
        }
        // Centers the title on the thumb and rounds the result. For example, thumb 60 and text
        // width 20 give 20.5, which becomes 20.
        int left = (int)(((thumb.getIntrinsicWidth() - paint.measureText(title))/2f)+0.5);
        canvas.drawText(title, left, y+DisplayUtils.dpToPx(11), paint);
        // Undoing the translation returns the canvas to its original origin for any drawing that
        // follows.
        canvas.translate(-x, -y);

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        int action = event.getAction();
        
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            touchActive = true;
            // The touch point marks the thumb's center, so thumbX, which is its left edge, is half
            // a thumb width to the left.
            thumbX = (int) event.getX() - thumb.getIntrinsicWidth() / 2;
            setValue(valueForX(thumbX), false);
            invalidate();
            break;
            
        case MotionEvent.ACTION_MOVE:
            float dis = Math.abs(downX - event.getX());
            // A movement of 4 pixels or less from the down point is ignored, so a tap does not
            // count as a drag.
            if (dis > 4) {
                thumbX = (int) event.getX() - thumb.getIntrinsicWidth() / 2;
                dragging = true;
                setValue(valueForX(thumbX), false);
                invalidate();
            }
            break;
            
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_UP:
            dragging = false;
            thumbX = (int) event.getX() - thumb.getIntrinsicWidth() / 2;
            touchActive = false;
            // Only this branch passes fromTouch as true, so changeEndListener fires on release, on
            // cancel and on an outside touch.
            setValue(valueForX(thumbX), true);
            invalidate();
            // falls through so the view also handles the release
            
        default:
            // Every action that reaches this line, including the release cases that fall through,
            // returns whatever the base view returns.
            result = super.onTouchEvent(event);
        }
        
        return result;
    }
    
    private int valueForX(float x) {
        // The width is split into steps equal segments, and the thumb center selects one of them.
        // For example, width 300 and 3 steps give segments of 100; thumbX 120 with thumb 60 gives
        // a center of 150, which is step 1. The result is clamped to the range 0 to steps - 1.
        int value = (int) ((x + thumb.getIntrinsicWidth() / 2) / (getWidth() / steps));
        if (value >= steps) {
            value = steps - 1;
        } else if(value < 0) {
            value = 0;
        }
        return value;
    }

}
