package com.nd.hilauncherdev.drawer.view;

import android.view.animation.Animation;

/** Once the preview has slid away, the drawer's back key may close the drawer again. */
class PreviewExitAnimationListener implements Animation.AnimationListener {

    final DrawerPreviewManager.DefaultCallback callback;

    PreviewExitAnimationListener(DrawerPreviewManager.DefaultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DrawerMainView drawerView = callback.owner().drawerMainView;
        if (drawerView != null)
            drawerView.showAllTools(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
