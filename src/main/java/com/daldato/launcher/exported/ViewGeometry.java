package com.daldato.launcher.exported;

import android.view.View;
import android.view.ViewParent;

/** Where views stand. */
public class ViewGeometry {
    /**
     * The view's top-left corner in its outermost parent, its parents' scroll taken off, in
     * {@code out} (a new array when null). With {@code includeSelf} the view's own position counts.
     */
    public static float[] getDescendantLocation(View view, float[] out, boolean includeSelf) {
        if (out == null) {
            out = new float[2];
        }
        out[0] = includeSelf ? view.getLeft() : 0;
        out[1] = includeSelf ? view.getTop() : 0;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View p = (View) parent;
            out[0] += p.getLeft() - p.getScrollX();
            out[1] += p.getTop() - p.getScrollY();
            parent = p.getParent();
        }
        return out;
    }
}
