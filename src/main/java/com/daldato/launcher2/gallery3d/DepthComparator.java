/*
 * Orders Drawable2 nodes by ascending Z for SceneGroup's depth-sorted drawing. Equal Z values
 * compare as 0, so a stable sort keeps those nodes in insertion order.
 */
package com.daldato.launcher2.gallery3d;

import java.util.Comparator;

class DepthComparator implements Comparator {

    final SceneGroup group;

    DepthComparator(SceneGroup group) {
        this.group = group;
    }

    @Override
    public int compare(Object c1, Object c2) {
        return compareZ((Drawable2)c1, (Drawable2)c2);
    }

    public int compareZ(Drawable2 c1, Drawable2 c2) {
        if (c1.getZ() > c2.getZ()) {
            return 1;
        } else if (c1.getZ() < c2.getZ()) {
            return -1;
        }
        return 0;
    }
}
