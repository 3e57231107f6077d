package com.daldato.launcher.exported;

import android.view.View;
import android.view.animation.Animation;

import com.daldato.launcher.eastereggs.activity.EggsCaptureActivity;

/** The outgoing page has slid down: it is hidden, and with reset the captured pictures and OK are cleared. */
public class SlideAnimationListener implements Animation.AnimationListener {

    private final EggsCaptureActivity activity;
    private final boolean reset;
    private final View page;

    public SlideAnimationListener(EggsCaptureActivity activity, boolean reset, View page) {
        this.activity = activity;
        this.reset = reset;
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (reset) {
            EggsCaptureActivity.refreshCapturedImages(activity);
        }
        page.setVisibility(View.INVISIBLE);
        if (reset) {
            EggsCaptureActivity.refreshOkButton(activity, false);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
