/*
 * Row of dot ImageViews, one per ad, where the selected dot uses a different drawable; initDots
 * rebuilds the row and selectDot moves the highlight.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.launcher2.R;

import java.util.ArrayList;

/**
 * 
 * 广告导航区域
 * 
 * 显示当前广告共有哪些广告
 */
public class DXHotAdIndicator extends LinearLayout {

    public ImageView currentDot;

    /**
     * Index of the highlighted dot, -1 before any selection; initDots does not reset it.
     */
    private int currentIndex = -1;

    /**
     * Holds the same ImageViews as the children, in the same order, so a list index equals a dot
     * position.
     */
    private ArrayList dots = new ArrayList();

    public DXHotAdIndicator(Context context) {
        super(context);
    }

    public DXHotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getCurrentDot() {
        return currentDot;
    }

    public void setCurrentDot(ImageView currentDot) {
        this.currentDot = currentDot;
    }

    public void initDots(int length, int pos) {
        // Rebuilds every dot unselected, then highlights pos.
        this.removeAllViews();
        dots.clear();

        for (int index = 0; index < length; index++) {
            ImageView imageView = new ImageView(this.getContext());
            imageView.setImageResource(R.drawable.dx_hot_dot_normal);
            addView(imageView);
            dots.add(imageView);
        }

        selectDot(pos);
    }

    public int getCurrentPos() {
        ImageView img = this.getCurrentDot();
        // Finds the current dot by linear search and returns 0 when it matches none.
        for (int i = 0; i < dots.size(); i++) {
            if (img.equals(dots.get(i))) {
                return i;
            }
        }
        return 0;
    }

    public void selectDot(int pos) {
        if (dots == null || dots.size() == 0) {
            return;
        }

        // pos must be a valid index, since the dot is fetched before the range check below.
        ImageView currentDot = (ImageView) dots.get(pos);
        this.setCurrentDot(currentDot);

        // Resets the previously highlighted dot before the new one is highlighted.
        if (currentIndex >= 0 && currentIndex < dots.size()) {
            ((ImageView) dots.get(currentIndex)).setImageResource(R.drawable.dx_hot_dot_normal);
        }

        if (pos >= 0 && pos < dots.size()) {
            ((ImageView) dots.get(pos)).setImageResource(R.drawable.dx_hot_dot_selected);
            currentIndex = pos;
        }
    }

}
