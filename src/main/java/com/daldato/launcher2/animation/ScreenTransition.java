package com.daldato.launcher2.animation;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

/**
 * One screen-switch effect: its type id, its place in the list, its preference key and its title,
 * and the hooks a scrolling screen calls to transform each page, cell and overlay.
 */
public abstract class ScreenTransition {

    public final int type;

    public final int order;

    public final String key;

    public final String title;

    public ScreenTransition(int type, int order, String key, String title) {
        this.type = type;
        this.order = order;
        this.key = key;
        this.title = title;
    }

    public abstract boolean applyTransform(ViewGroup parent, View view, Transformation t, Camera camera,
            float percentage, int screen, float offset, boolean horizontal);

    public boolean applyInnerTransform(ViewGroup parent, View view, Transformation t, Camera camera,
            float percentage, int screen, float offset, boolean horizontal) {
        return false;
    }

    public boolean applyOverlayTransform(ViewGroup parent, View view, Transformation t, Camera camera,
            float percentage, int screen, float offset, boolean horizontal) {
        return false;
    }

    public boolean applyCurl(ViewGroup parent, View child, Transformation t, Camera camera,
            float normalizedPosition, int dimension, float iur, boolean wrap) {
        return false;
    }

    public boolean isTransitioning() {
        return false;
    }

    public void startIn() {
    }

    public void startOut() {
    }

    public float getChildOffset(ViewGroup parent, int index, float normalizedPosition) {
        return 0;
    }

    public float getChildAngle(ViewGroup parent, View child, float normalizedPosition) {
        return 0;
    }

    public boolean usesCamera() {
        return false;
    }

    public boolean isCube() {
        return false;
    }

    public Interpolator getInterpolator() {
        return null;
    }

    public TransformHandler getTouchHandler() {
        return null;
    }
}
