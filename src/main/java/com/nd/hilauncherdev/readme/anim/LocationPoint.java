package com.nd.hilauncherdev.readme.anim;

/**
 * A point of a guide animation's path: where a move ends, or where a cubic curve ends
 * together with its two control points (x1, y1) and (x2, y2).
 */
public class LocationPoint {

    public static final int MOVE = 0;
    public static final int CURVE = 2;

    public float x, y;
    public float x1, y1, x2, y2;
    public int operation;

    LocationPoint(int operation, float x, float y) {
        this.operation = operation;
        this.x = x;
        this.y = y;
    }

    LocationPoint(float x1, float y1, float x2, float y2, float x, float y) {
        this(CURVE, x, y);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public LocationPoint(float x, float y) {
        this(MOVE, x, y);
    }
}
