package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when the content is scrolled to its top or bottom edge.
 */
public class BorderScrollView extends ScrollView {

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }

    private OnBorderListener scrollListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnBorderListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null || t == oldt)
            return;
        View child = getChildAt(0);
        if (t <= 0) {
            scrollListener.onTop();
        } else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            scrollListener.onBottom();
        }
    }
}
