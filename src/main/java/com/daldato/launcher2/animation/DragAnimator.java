package com.daldato.launcher2.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a picture of a grid item from where it stands on screen to a point on screen. The item
 * is hidden in its grid while its picture flies; the callback hears the start and the end.
 */
public class DragAnimator implements Animation.AnimationListener {
    private static final int DURATION = 300;

    private final Activity activity;
    private final View view;
    private final AnimationCallback callback;
    private final View sourceGrid;
    private ImageView flyingView;

    public DragAnimator(Activity activity, View view, AnimationCallback callback, View sourceGrid) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.sourceGrid = sourceGrid;
    }

    /** toX and toY are screen coordinates of the item's top-left corner at the end. */
    public void start(int toX, int toY) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));

        ViewGroup overlay = (ViewGroup) activity.getWindow().getDecorView();
        int[] overlayOrigin = new int[2];
        overlay.getLocationOnScreen(overlayOrigin);
        int[] from = new int[2];
        view.getLocationOnScreen(from);

        flyingView = new ImageView(activity);
        flyingView.setImageBitmap(picture);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = from[0] - overlayOrigin[0];
        lp.topMargin = from[1] - overlayOrigin[1];
        overlay.addView(flyingView, lp);

        TranslateAnimation flight = new TranslateAnimation(0, toX - from[0], 0, toY - from[1]);
        flight.setDuration(DURATION);
        flight.setFillAfter(true);
        flight.setAnimationListener(this);
        view.setVisibility(View.INVISIBLE);
        flyingView.startAnimation(flight);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        callback.onAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The picture is removed after the current draw pass, which is still running it.
        final ImageView done = flyingView;
        done.post(new Runnable() {
            public void run() {
                ((ViewGroup) done.getParent()).removeView(done);
            }
        });
        view.setVisibility(View.VISIBLE);
        sourceGrid.invalidate();
        callback.onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
