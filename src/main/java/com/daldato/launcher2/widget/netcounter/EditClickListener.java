package com.daldato.launcher2.widget.netcounter;

import android.view.View;

/** "Edit": the edit page, filled with the current counters in MB, turns in over the main page. */
class EditClickListener implements View.OnClickListener {
    final NetCounterDialog dialog;

    EditClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshEdit();
        dialog.viewSwitcher.flip(dialog.mainContainer, dialog.editContainer, FlipAnimator.FRONT_TO_BACK);
    }
}
