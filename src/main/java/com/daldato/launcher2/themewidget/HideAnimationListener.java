package com.daldato.launcher2.themewidget;

import android.view.View;
import android.view.animation.Animation;

/** When the control bar has faded out it is hidden. */
class HideAnimationListener implements Animation.AnimationListener {

    final ThemeWidgetDetailView detailView;

    HideAnimationListener(ThemeWidgetDetailView detailView) {
        this.detailView = detailView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        detailView.controlBar.setVisibility(View.GONE);
    }
}
