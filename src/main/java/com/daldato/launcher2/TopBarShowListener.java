/*
 * Animation listener that, when the animation starts, moves launcher.topBar down to the row given
 * by index and makes it visible. The offset formula is the same one used for the bottom bar.
 */
package com.daldato.launcher2;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.workspace.CellLayout;

class TopBarShowListener implements Animation.AnimationListener {
    final Launcher launcher;
    final CellLayout layout;
    final int index;

    TopBarShowListener(Launcher _launcher, CellLayout _layout, int _index) {
        launcher = _launcher;
        layout = _layout;
        index = _index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) launcher.topBar
            .getLayoutParams();
        // Example: with heightGap 10, cellHeight 100, index 0 and 39dp giving 58 px, the margin is
        // 5 + 58 + 0 = 63.
        lp.topMargin = layout.heightGap / 2 + IconUtilities.dipToPixels(Launcher.appContext, 39)
            + (layout.cellHeight + layout.heightGap) * index;
        launcher.topBar.setLayoutParams(lp);
        launcher.topBar.setVisibility(View.VISIBLE);
    }
}
