package com.nd.hilauncherdev.readme;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * A theme preview's slide where views can't be animated by property: the value runs from 1 to 0,
 * the preview from its start offset to its place while fading in to half opacity.
 */
class ThemeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DxUserGuidePageTheme page;
    private final int index;

    ThemeUpdateListener(DxUserGuidePageTheme page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        AnimatorProxy proxy = AnimatorProxy.wrap(page.views[index]);
        proxy.setTranslationX(page.timings[0][index] * value);
        proxy.setAlpha((1f - value) * 0.5f);
    }
}
