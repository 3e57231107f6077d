package com.nd.hilauncherdev.readme.anim;

import java.util.ArrayList;
import java.util.Collection;

/** The path of a guide animation: a start point, then cubic curves. */
public class PathBuilder {

    private final ArrayList<LocationPoint> points = new ArrayList<LocationPoint>();

    public void moveTo(float x, float y) {
        points.add(new LocationPoint(LocationPoint.MOVE, x, y));
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x, float y) {
        points.add(new LocationPoint(x1, y1, x2, y2, x, y));
    }

    public Collection<LocationPoint> getPoints() {
        return points;
    }
}
