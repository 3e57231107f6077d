package com.daldato.launcher2;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * A screen-switch effect: its type (0 is the plain slide), category, preference key and title,
 * and the transforms it gives the workspace's pages and a page's cells while sliding.
 */
public abstract class DXEffectInfo {

    public final int type;

    public final int category;

    /** The effect's preference key. */
    public final String identify;

    /** The effect's title, as a string resource reference. */
    public final String name;

    public DXEffectInfo(int type, int category, String identify, String name) {
        this.type = type;
        this.category = category;
        this.identify = identify;
        this.name = name;
    }

    /**
     * Sets t for a workspace page; offset is the page's distance from the current screen in
     * screens. False when the page is drawn untransformed.
     */
    public abstract boolean getWorkspaceChildStaticTransformation(ViewGroup thisView, View child,
            Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset,
            boolean portrait);

    /** Sets t for a cell of a sliding page; false when the cell is drawn untransformed. */
    public abstract boolean getCellLayoutChildStaticTransformation(ViewGroup thisView, View child,
            Transformation t, Camera camera, float offset, int currentScreen, float indicatorOffset,
            boolean portrait);
}
