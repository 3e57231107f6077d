/*
 * Base for effects that hand the work to their own screen object instead of transforming children.
 * Both static-transformation hooks report false for every child, and subclasses must build an
 * AdvanceSlideScreen in createAdvanceSlideScreen.
 */
package com.daldato.launcher2;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public abstract class DXAdvanceEffectInfo extends DXEffectInfo {

    public DXAdvanceEffectInfo(int order, int category, String identify, String name) {
        super(order, category, identify, name);
    }

    /**
     * All arguments are ignored, so the result does not depend on the child or the scroll offset.
     */
    @Override
    public boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child,
            Transformation t, Camera camera, float globalId, int index, float percentageOffset,
            boolean isViewPortrait) {
        return false;
    }

    @Override
    public boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child,
            Transformation t, Camera camera, float globalId, int index, float percentageOffset,
            boolean isViewPortrait) {
        return false;
    }

    public abstract AdvanceSlideScreen createAdvanceSlideScreen();
}
