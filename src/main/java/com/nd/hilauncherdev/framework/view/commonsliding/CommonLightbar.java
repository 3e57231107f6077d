package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of page dots under a sliding view: one dot a page, the current page's dot drawn with
 * the selected drawable, the others with the normal one, gap pixels between dots.
 */
public class CommonLightbar extends View {

    private Drawable normalLighter;
    private Drawable selectedLighter;
    private int gap;
    private int size;
    private int current;

    public CommonLightbar(Context context) {
        super(context);
    }

    public CommonLightbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLightbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNormalLighter(Drawable drawable) {
        normalLighter = drawable;
        invalidate();
    }

    public void setSelectedLighter(Drawable drawable) {
        selectedLighter = drawable;
        invalidate();
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    /** Shows size dots with the current-th one selected. */
    public void refresh(int size, int current) {
        this.size = size;
        this.current = current;
        requestLayout();
        invalidate();
    }

    /** Selects the current-th dot. */
    public void update(int current) {
        this.current = current;
        invalidate();
    }

    public int getSize() {
        return size;
    }

    public int getCurrent() {
        return current;
    }

    private int dotWidth() {
        Drawable d = normalLighter != null ? normalLighter : selectedLighter;
        return d == null ? 0 : Math.max(0, d.getIntrinsicWidth());
    }

    private int dotHeight() {
        Drawable d = normalLighter != null ? normalLighter : selectedLighter;
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = size * dotWidth() + Math.max(0, size - 1) * gap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = dotWidth();
        int h = dotHeight();
        if (size <= 1 || w == 0) {
            return;
        }
        int total = size * w + (size - 1) * gap;
        int left = (getWidth() - total) / 2;
        int top = (getHeight() - h) / 2;
        for (int i = 0; i < size; i++) {
            Drawable d = i == current && selectedLighter != null ? selectedLighter : normalLighter;
            if (d != null) {
                d.setBounds(left, top, left + w, top + h);
                d.draw(canvas);
            }
            left += w + gap;
        }
    }
}
