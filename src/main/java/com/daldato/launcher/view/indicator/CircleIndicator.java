/*
 * Draws a horizontal row of circular page dots for a PagedView, at most ten, and draws the
 * selected page over its dot with a second paint. setViewPager registers the view as the pager's
 * page-switch listener; onPageSelected then records the index, redraws and passes the change on to
 * an optional OnPageChangeListener. Both drawing and measuring take the dot count from the pager's
 * child count, which defaults to three while no pager is bound. As an animation listener, the view
 * hides itself when an animation ends.
 */
package com.daldato.launcher.view.indicator;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import com.daldato.launcher.exported.OnPageChangeListener;
import com.daldato.launcher.exported.PageIndicator;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.view.container.workspace.PagedView;

public class CircleIndicator extends View
        implements Animation.AnimationListener, PageIndicator {

    /**
     * Dot radius and gap between dots, in pixels; the attribute constructor replaces both.
     */
    private float radius = 6.0f;
    private float spacing = 6.0f;
    private int orientation = 0;

    private final Paint pagePaint;
    private final Paint selectedPaint;

    private PagedView viewPager;
    private OnPageChangeListener pageChangeListener;

    private int currentPage = 0;

    /**
     * Exposes this view as the listener, so callers can attach it to an animation whose end should
     * hide the indicator.
     */
    public Animation.AnimationListener animationListener = this;

    private boolean centered = false;

    public CircleIndicator(Context context) {
        super(context);
        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Selected style 1 fills the current dot and page style 0 strokes the others, so this
        // constructor draws white rings with a solid white marker.
        setupPaints(Color.WHITE, Color.WHITE, 1, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CirclePageIndicator);

        // Attributes are read by index from the CirclePageIndicator styleable; the default colour
        // for unselected dots is translucent white.
        int selectedColor = a.getColor(4, Color.WHITE);
        int defaultColor = a.getColor(5, 0x44ffffff);
        radius = a.getDimension(6, 5.0f);

        // On low and medium density screens the radius is forced to 3 px, whatever the attribute
        // said.
        if (ScreenUtils.getDensityDpi() == DisplayMetrics.DENSITY_LOW
                || ScreenUtils.getDensityDpi() == DisplayMetrics.DENSITY_MEDIUM) {
            radius = 3.0f;
        }

        spacing = 10.0f;
        orientation = 0;
        centered = a.getBoolean(2, false);
        a.recycle();

        // Both styles are 1, so every dot is filled and the current one differs only in colour.
        setupPaints(selectedColor, defaultColor, 1, 1);
    }

    private void setupPaints(int selectedColor, int defaultColor,
            int selectedStyle, int pageStyle) {
        // The two switches read their codes in opposite ways: page style 1 means fill and selected
        // style 0 means stroke, and any other value picks the other style.
        switch (pageStyle) {
            case 1:
                pagePaint.setStyle(Paint.Style.FILL);
                break;
            default:
                pagePaint.setStyle(Paint.Style.STROKE);
        }

        pagePaint.setColor(defaultColor);

        switch (selectedStyle) {
            case 0:
                selectedPaint.setStyle(Paint.Style.STROKE);
                break;
            default:
                selectedPaint.setStyle(Paint.Style.FILL);
        }

        selectedPaint.setColor(selectedColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int pageNum = 3;
        if (viewPager != null) {
            pageNum = viewPager.getChildCount();
        }
        final int NUM = 10;
        // With one page or none, nothing is drawn.
        if (pageNum <= 1)
            return;

        final float xSpace = radius * 2 + spacing;

        // Despite its name, this holds the left padding; dots are laid out from the left edge.
        final int paddingRight = getPaddingLeft();

        // Only ten dots are drawn, and any page past the tenth lights the last dot, so page 14
        // marks dot 9.
        int pages = (pageNum > NUM ? NUM : pageNum);
        int selectPage = (currentPage > NUM - 1 ? NUM - 1 : currentPage);

        for (int i = 0; i < pages; i++) {

            // With radius 5 and spacing 10, xSpace is 20 and dot i is centred at left padding + 5
            // + 20i.
            float dX = paddingRight + radius + (i * xSpace);
            float dY = getPaddingTop() + radius;

            canvas.drawCircle(dX, dY, radius, pagePaint);
        }

        // The selected dot is drawn last, over the row, with the same centring formula.
        float cx = paddingRight + radius + (selectPage * (radius * 2 + spacing));
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, selectedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * Unless the width is fixed by EXACTLY, asks for the full width of the row. Five pages with
     * radius 5, spacing 10 and no padding give 50 + 40 + 1 = 91 px; AT_MOST caps this at the given
     * size.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        final int NUM = 10;
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int pageNum = 3;
            if (viewPager != null) {
                pageNum = viewPager.getChildCount();
            }
            int count = (pageNum > NUM ? NUM : pageNum);
            float xVpadding = getPaddingLeft() + getPaddingRight();
            result = (int) (xVpadding + ((count) * 2 * radius) + ((count - 1) *
                    spacing) + 1);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Height is one dot diameter plus vertical padding plus 1, so 11 px for radius 5 and no
     * padding, unless EXACTLY fixes it; AT_MOST caps it.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int yVpadding = getPaddingTop() + getPaddingBottom();
            result = (int) (2 * radius + yVpadding + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Colours the selected dot; setStrokeColor colours the other dots, whichever paint style they
     * use.
     */
    public void setFillColor(int fillColor) {
        selectedPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        pagePaint.setColor(strokeColor);
        invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides the indicator whenever an animation it listens to ends.
        setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onPageSelected(View v, int index) {

        setCurrentItem(index);

        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(v, index);
        }
    }

    @Override
    public void onPageCountChanged(int count) {

    }

    @Override
    public void setViewPager(PagedView view) {
        viewPager = view;
        // Does not detach this indicator from a pager that was set earlier.
        viewPager.setPageSwitchListener(this);
        setCurrentItem(0);
    }

    /**
     * Only moves the highlight; the pager is not told to change page.
     */
    public void setCurrentItem(int item) {

        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;

    }

}
