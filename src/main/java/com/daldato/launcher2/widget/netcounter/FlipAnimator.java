/*
 * Runs a two-stage card flip on animatedView. flip turns it 90 degrees away while the front view
 * is still shown; FlipAnimationListener then hides front and shows back, and posts
 * FlipStartRunnable to turn it back to 0. setView must be called before flip. frontView and
 * backView are replaced on each flip and are read by those two classes.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.daldato.launcher2.weatherclockwidget.FlipAnimation;

public class FlipAnimator {
    // entry type, front to back or back to front.
    public static final int FRONT_TO_BACK = 0;
    public static final int BACK_TO_FRONT = 1;

    View animatedView;
    View frontView;
    View backView;

    /**
     * Milliseconds for each half of the flip, so a whole flip takes 700 ms.
     */
    int duration = 350;

    public void setView(View view) {
        this.animatedView = view;
    }

    public void flip(View front, View back, int position) {
        this.frontView = front;
        this.backView = back;

        // The pivot is the centre, taking its width from the front view and its height from the
        // back view.
        final float offsetX = front.getWidth() / 2.0f;
        final float offsetY = back.getHeight() / 2.0f;

        FlipAnimation rotation = null;
        // FRONT_TO_BACK turns to -90 and any other value turns to +90. The second half starts from
        // the opposite sign, so the turn keeps one direction.
        if (position == FRONT_TO_BACK) {
            rotation =
                    new FlipAnimation(0, -90, offsetX, offsetY, 150.0f,
                            true);
        } else {
            rotation =
                    new FlipAnimation(0, 90, offsetX, offsetY, 150.0f,
                            true);
        }

        rotation.setDuration(duration);
        // fillAfter holds the view at the end angle until the views are swapped and the second
        // half starts.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(this, position));

        animatedView.startAnimation(rotation);
    }

}
