package com.nd.hilauncherdev.framework.view.draggersliding;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * A page of a drag sliding view: after icons were taken out or put in, it lays its icons out
 * again, sliding the ones that moved from where they stood to their new cells.
 */
public class DraggerLayout extends CommonLayout {

    public DraggerLayout(Context context, CommonSlidingItem sliding) {
        super(context, sliding);
    }

    /** Lays the icons out again at once; the dragged view (source) is left where it is. */
    public void relayout(View source) {
        requestLayout();
        invalidate();
    }

    /**
     * Lays the icons out again; every icon but the dragged one (source) that changed its cell
     * slides there over duration ms. With animAll false only animChild slides; when animChild is
     * null nothing slides.
     */
    public void relayoutWithAnim(View animChild, View source, boolean animAll, int duration) {
        int count = getChildCount();
        int[] lefts = new int[count];
        int[] tops = new int[count];
        for (int i = 0; i < count; i++) {
            lefts[i] = getChildAt(i).getLeft();
            tops[i] = getChildAt(i).getTop();
        }
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        if (animChild == null || duration <= 0) {
            invalidate();
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == source || (!animAll && child != animChild)) {
                continue;
            }
            int dx = lefts[i] - child.getLeft();
            int dy = tops[i] - child.getTop();
            if (dx != 0 || dy != 0) {
                TranslateAnimation anim = new TranslateAnimation(dx, 0, dy, 0);
                anim.setDuration(duration);
                child.startAnimation(anim);
            }
        }
        invalidate();
    }
}
