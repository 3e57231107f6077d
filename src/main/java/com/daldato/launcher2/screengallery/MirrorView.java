/*
 * Draws a single source view's content into its own canvas, shifted by that view's position and
 * scroll, so it shows a copy of the view set through addView.
 */
package com.daldato.launcher2.screengallery;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class MirrorView extends View {

    private View mView;

    public MirrorView(Context context) {
        super(context);
    }

    public void addView(View v) {
        // Only one source is held; a later call replaces it, and nothing here requests a redraw.
        mView = v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mView != null) {
            final int left = mView.getLeft();
            final int top = mView.getTop();
            final int scrollX = mView.getScrollX();
            final int scrollY = mView.getScrollY();
            // Offsetting by position minus scroll places content where its parent would; left 100
            // with scrollX 30 shifts by 70.
            canvas.translate(left - scrollX, top - scrollY);
            mView.draw(canvas);
            // The inverse translate restores the canvas for later drawing.
            canvas.translate(scrollX - left, scrollY - top);
        }
    }

}
