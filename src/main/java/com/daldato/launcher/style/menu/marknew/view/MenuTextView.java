/*
 * Draws a "new" badge at the top-right of a menu text view when flagged. The badge drawable is
 * loaded on attach and dropped on detach, and onDraw paints it only while both the flag is set and
 * the drawable is loaded.
 */
package com.daldato.launcher.style.menu.marknew.view;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldato.launcher.exported.DrawNewCapable;

public class MenuTextView extends TextView implements DrawNewCapable {

    private boolean showNewMark = false;

    private Drawable newDrawable = null;

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setDrawNew(boolean draw) {
        showNewMark = draw;
        // postInvalidate queues a redraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Resources resources = getResources();
        final int drawableId = R.drawable.dx_menu_new;
        newDrawable = resources.getDrawable(drawableId);
        // Bounds are set to the intrinsic size only for bitmap drawables; other drawable types
        // keep whatever bounds they already have.
        if (newDrawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) newDrawable;
            int w = bd.getIntrinsicWidth();
            int h = bd.getIntrinsicHeight();
            newDrawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        newDrawable = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showNewMark && newDrawable != null) {
            canvas.save();
            // Pins the badge to the visible top-right corner: with width 200, badge width 24 and
            // no scroll, it is drawn at x 176, y 0; adding the scroll offsets keeps it in view
            // when the text scrolls.
            canvas.translate(getScrollX() + getMeasuredWidth() - newDrawable.getIntrinsicWidth(), getScrollY());
            newDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
