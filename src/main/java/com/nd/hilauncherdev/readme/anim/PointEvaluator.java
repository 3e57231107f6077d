package com.nd.hilauncherdev.readme.anim;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Where an object animated along a PathBuilder's points stands: at a move point at once, along the
 * cubic Bezier curve to a curve point.
 */
public class PointEvaluator implements TypeEvaluator<LocationPoint> {

    @Override
    public LocationPoint evaluate(float t, LocationPoint start, LocationPoint end) {
        float x, y;
        if (end.operation == LocationPoint.CURVE) {
            float u = 1 - t;
            x = u * u * u * start.x + 3 * u * u * t * end.x1 + 3 * u * t * t * end.x2 + t * t * t * end.x;
            y = u * u * u * start.y + 3 * u * u * t * end.y1 + 3 * u * t * t * end.y2 + t * t * t * end.y;
        } else {
            x = end.x;
            y = end.y;
        }
        return new LocationPoint(x, y);
    }
}
