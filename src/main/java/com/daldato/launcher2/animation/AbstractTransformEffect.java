/*
 * Base for screen effects that do not draw through the per-view transform hooks. Both hooks return
 * false and leave the Transformation untouched. Each concrete subclass must supply a
 * TransformHandler to receive touch input.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public abstract class AbstractTransformEffect extends ScreenTransition {
    public AbstractTransformEffect(int type, int position, String prefKey, String drawablesKey) {
        super(type, position, prefKey, drawablesKey);
    }

    /**
     * Returning false from both hooks reports that nothing was applied to t, whatever the progress
     * or direction.
     */
    @Override
    public boolean applyTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        return false;
    }

    @Override
    public boolean applyInnerTransform(ViewGroup cellLayout, View view, Transformation t, Camera camera,
            float percentage, int screen, float overScrollX, boolean isScrollingToRight) {
        return false;
    }

    public abstract TransformHandler getTouchHandler();
}
