package com.nd.hilauncherdev.readme;

import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * An app-cycle icon coming in where views can't be animated by property: the value runs from 0.5
 * to 1, the icon's scale with it and its alpha from 0 to 1.
 */
class IconUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DxUserGuidePageCycleApp page;
    private final AnimatorProxy proxy;

    IconUpdateListener(DxUserGuidePageCycleApp page, ImageView icon) {
        this.page = page;
        this.proxy = AnimatorProxy.wrap(icon);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        proxy.setScaleX(value);
        proxy.setScaleY(value);
        proxy.setAlpha((value - 0.5f) * 2f);
    }
}
