/*
 * Transition with no motion of its own. Both hooks return false and leave the Transformation
 * untouched, unlike effects that return true after setting the matrix or alpha.
 */
package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class ClassicEffect extends ScreenTransition {

    ClassicEffect(int id, int nameResId, String name, String info) {
        super(id, nameResId, name, info);
    }

    @Override
    public boolean applyInnerTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        return false;
    }

    @Override
    public boolean applyTransform(ViewGroup group, View view, Transformation t, Camera camera,
            float percentage, int moveDirection, float margin, boolean isH) {
        return false;
    }
}
