/*
 * Animation listener that, when the animation starts, moves launcher.mBottomBar down to the row
 * given by index in the cell layout and makes it visible. The end and repeat callbacks do nothing.
 */
package com.daldato.launcher2;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.workspace.CellLayout;

class BottomBarShowListener implements Animation.AnimationListener {
    final Launcher launcher;
    final CellLayout layout;
    final int index;

    BottomBarShowListener(Launcher _launcher, CellLayout _layout, int _index) {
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
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) launcher.mBottomBar
            .getLayoutParams();
        // Half a gap, plus 39dp, plus one cell and gap per row above. Example: with heightGap 10,
        // cellHeight 100, index 2 and 39dp giving 58 px, the margin is 5 + 58 + 220 = 283.
        lp.topMargin = layout.heightGap / 2 + IconUtilities.dipToPixels(Launcher.appContext, 39) +
                       (layout.cellHeight + layout.heightGap) * index;
        launcher.mBottomBar.setLayoutParams(lp);
        launcher.mBottomBar.setVisibility(View.VISIBLE);
    }
}
