package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The preview's screens side by side, each as wide as the phone's screen (it scrolls inside a
 * horizontal scroll view). Its first child is the layout's own and stays.
 */
public class MoveDeskItemPreWorkspace extends LinearLayout {

    public MoveDeskItemPreWorkspace(Context context) {
        this(context, null);
    }

    public MoveDeskItemPreWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageWidth = getResources().getDisplayMetrics().widthPixels;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            total += pageWidth;
        }
        setMeasuredDimension(total, height);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
