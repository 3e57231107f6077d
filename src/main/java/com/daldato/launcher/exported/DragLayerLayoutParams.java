package com.daldato.launcher.exported;

import android.widget.FrameLayout;

/** A drag layer child's place: with customPosition it is laid out at x, y in its width and height. */
public class DragLayerLayoutParams extends FrameLayout.LayoutParams {
    public boolean customPosition;
    public int x;
    public int y;

    public DragLayerLayoutParams(int width, int height) {
        super(width, height);
    }

    public void setX(int x) {
        this.x = x;
        customPosition = true;
    }

    public void setY(int y) {
        this.y = y;
        customPosition = true;
    }
}
