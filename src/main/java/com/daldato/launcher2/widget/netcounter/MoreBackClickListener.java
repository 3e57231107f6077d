package com.daldato.launcher2.widget.netcounter;

import android.view.View;

/** Back from the history page to the main page. */
class MoreBackClickListener implements View.OnClickListener {
    final NetCounterDialog dialog;

    MoreBackClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshMain();
        dialog.viewSwitcher.flip(dialog.moreContainer, dialog.mainContainer, FlipAnimator.BACK_TO_FRONT);
    }
}
