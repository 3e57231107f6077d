package com.nd.hilauncherdev.readme;

import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * The pulse of an app-cycle icon where views can't be animated by property: the value runs from 1
 * to the pulse scale (0.8) and the icon shrinks with it while fading from 1 to 0.6.
 */
class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DxUserGuidePageCycleApp page;
    private final AnimatorProxy proxy;

    PulseUpdateListener(DxUserGuidePageCycleApp page, ImageView icon) {
        this.page = page;
        this.proxy = AnimatorProxy.wrap(icon);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        proxy.setScaleX(value);
        proxy.setScaleY(value);
        proxy.setAlpha(1f - (1f - value) * 2f);
    }
}
