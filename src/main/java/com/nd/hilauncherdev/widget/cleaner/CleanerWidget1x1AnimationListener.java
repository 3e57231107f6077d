package com.nd.hilauncherdev.widget.cleaner;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

/**
 * Drives visibility and the enabled state around the scan animation.
 */
class CleanerWidget1x1AnimationListener implements Animation.AnimationListener {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1AnimationListener(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The idle image hides while the scan image animates.
        widget.idleImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        widget.scanImage.setVisibility(View.INVISIBLE);
        widget.idleImage.setVisibility(View.VISIBLE);
        // Re-enables the widget that CleanerWidget1x1AnimationStartTask disabled, allowing the
        // next click.
        widget.setEnabled(true);
        widget.setScanDone(true);
        widget.getContext().sendBroadcast(new Intent("com.nd.pandahome.cleaners.refresh"));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
