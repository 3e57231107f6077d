package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A nested sliding view whose pages stand one below another and are slid up and down.
 */
public abstract class VerticalNestedSlidingView extends NestedSlidingView {

    public VerticalNestedSlidingView(Context context) {
        super(context);
    }

    public VerticalNestedSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalNestedSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
