/*
 * View that paints nothing at all: draw is overridden without calling super, so not even a
 * background is drawn.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class EmptyDrawView extends View {
    final Launcher launcher;

    EmptyDrawView(Launcher launcher, Context context) {
        super(context);
        this.launcher = launcher;
    }

    @Override
    public void draw(Canvas canvas) {
        //empty
    }
}
