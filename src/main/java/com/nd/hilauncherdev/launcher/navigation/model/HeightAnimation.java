package com.nd.hilauncherdev.launcher.navigation.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Changes a view's height from one value to another as the animation runs. */
class HeightAnimation extends Animation {

    private final int fromHeight;
    private final int toHeight;
    private final View view;

    HeightAnimation(int fromHeight, int toHeight, View view) {
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
