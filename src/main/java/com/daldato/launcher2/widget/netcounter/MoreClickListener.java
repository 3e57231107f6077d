package com.daldato.launcher2.widget.netcounter;

import android.view.View;

/** "More": the history and reminder page turns in over the main page. */
class MoreClickListener implements View.OnClickListener {
    final NetCounterDialog dialog;

    MoreClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshSettings();
        dialog.viewSwitcher.flip(dialog.mainContainer, dialog.moreContainer, FlipAnimator.FRONT_TO_BACK);
    }
}
