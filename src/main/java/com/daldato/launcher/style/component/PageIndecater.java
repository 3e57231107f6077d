/*
 * Shows a row of page dots, one ImageView per page, and highlights the current page by swapping
 * drawables. setPageCount rebuilds the children and selects page 0. setIndication moves the
 * highlight by restoring only the child recorded in currentIndex, and shows the row again after
 * hide().
 */
package com.daldato.launcher.style.component;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;


public class PageIndecater extends LinearLayout
{
    private Context context;
    private Drawable defaultDrawable;
    private Drawable selectedDrawable;
    private int pageCount;
    /**
     * -1 means no child holds the selected drawable yet.
     */
    private int currentIndex = -1;
    private int itemPadding;

    public PageIndecater(Context context)
    {
        super(context);
        this.context = context;
    }

    public PageIndecater(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Indexes 0 and 1 give the normal and selected dot drawables; index 2 gives the spacing,
        // read as 10 when unset.
        TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.pageIndecator);
        defaultDrawable = ta.getDrawable(0);
        selectedDrawable = ta.getDrawable(1);
        // The spacing is split across both sides of each dot, so a value of 10 gives 5 px left and
        // right and adjacent dots sit 10 px apart; an odd value loses its half pixel to the int
        // cast.
        itemPadding = (int)(ta.getDimension(2, 10) / 2.0f);
        ta.recycle();
    }

    public void setPageCount(int count)
    {
        removeAllViews();
        for (int i = 0; i < count; ++i) {
            ImageView img = new ImageView(context);
            img.setImageDrawable(defaultDrawable);
            img.setPadding(itemPadding, 0, itemPadding, 0);
            addView(img);
        }
        pageCount = count;
        // Reset before selecting so setIndication does not try to restore a child that
        // removeAllViews already dropped; with a count of 0 the call below returns early.
        currentIndex = -1;
        setIndication(0);
    }

    public void clear()
    {
        // Only the children are removed; pageCount and currentIndex keep their values, so call
        // setPageCount before the next setIndication.
        removeAllViews();
    }

    public void setIndication(int index)
    {
        // Out-of-range indexes are ignored and leave visibility as it is.
        if (index < 0 || index >= pageCount) {
            return;
        }

        if (index != currentIndex) {
            if (currentIndex != -1) {
                ImageView last = (ImageView)getChildAt(currentIndex);
                last.setImageDrawable(defaultDrawable);
            }
            currentIndex = index;
            ImageView current = (ImageView)getChildAt(currentIndex);
            current.setImageDrawable(selectedDrawable);
        }
        // Runs even when the index is unchanged, so this also undoes hide().
        setVisibility(VISIBLE);
    }

    public void hide()
    {
        setVisibility(INVISIBLE);
    }
}
