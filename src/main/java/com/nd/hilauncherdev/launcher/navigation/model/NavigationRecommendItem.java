/*
 * A single-line TextView for a recommended navigation entry. It draws a darkening press overlay on
 * its icon while touched and can draw a badge at its top-right corner. Touch handling sets the
 * pressed flag and onDraw reads it, so the overlay follows the finger without any separate
 * pressed-state drawable.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.lang.ref.WeakReference;

public class NavigationRecommendItem extends TextView {

    boolean badgeVisible = false;
    private Drawable badgeDrawable;

    boolean pressed = false;
    private Paint pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable pressDrawable;

    /**
     * When set, this icon is used instead of the top compound drawable when sizing the press
     * overlay.
     */
    private WeakReference iconRef;

    public NavigationRecommendItem(Context context) {
        this(context, null);
    }

    public NavigationRecommendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressDrawable = getResources().getDrawable(R.drawable.navigation_item_press_icon);
        setLines(1);

        pressPaint.setStyle(Paint.Style.FILL);
        pressPaint.setColor(0x4d000000);
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The overlay is shown only when the superclass actually consumed the down event,
                // for example when the view is clickable.
                if (handled) {
                    pressed = true;
                    invalidate();
                }
                break;
            // Cancel is handled like up, so the overlay clears even when the gesture is taken over
            // by a parent.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 1 of getCompoundDrawables is the top drawable, which is where the icon is expected
        // to sit.
        Drawable drawable = iconRef == null ? getCompoundDrawables()[1] : (Drawable) iconRef.get();
        if (pressed && drawable != null) {
            canvas.save();
            // Centres the overlay horizontally over the icon and places it at the top padding. For
            // example, a 200 px wide view with a 72 px icon shifts it by 64 px.
            canvas.translate((getWidth() - drawable.getBounds().width()) / 2, getPaddingTop());
            pressDrawable.setBounds(drawable.getBounds());
            pressDrawable.draw(canvas);
            canvas.restore();
        }
        if (badgeVisible && badgeDrawable != null) {
            //绘制在右上角
            float off = 1.25f;
            // Places the badge a quarter of its own width in from the right edge. For example, a
            // width of 200 and a 40 px badge give left 150 and right 190.
            int left = getWidth() - (int) (badgeDrawable.getIntrinsicWidth() * off);
            badgeDrawable.setBounds(left,
                    0,
                    left + badgeDrawable.getIntrinsicWidth(),
                    badgeDrawable.getIntrinsicHeight());
            badgeDrawable.draw(canvas);
        }
    }
}
