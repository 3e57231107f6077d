/*
 * Fades a screen view by how far it has scrolled, with no movement, scaling or rotation; the inner
 * hook always returns false.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CrossFadeEffect extends ScreenTransition {
    CrossFadeEffect(int type, int order, String prefKey, String drawablesKey) {
        super(type, order, prefKey, drawablesKey);
    }

    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        // Opacity falls linearly with |percentage| and is the same in both directions: 0.3 and
        // -0.3 both give alpha 0.7, and 0 leaves the view fully opaque.
        t.setAlpha(1.0f - Math.abs(percentage));

        // TYPE_ALPHA makes only the alpha take effect and leaves the matrix out.
        t.setTransformationType(Transformation.TYPE_ALPHA);
        return true;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t,
            Camera camera, float percentage, int screen, float overScrollX,
            boolean isScrollingToRight) {
        return false;
    }
}
