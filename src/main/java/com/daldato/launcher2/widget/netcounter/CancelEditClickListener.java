/*
 * Cancels editing: refreshEdit runs first, then a front-to-back flip with mainContainer as front
 * and editContainer as back.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class CancelEditClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    CancelEditClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshEdit();

        dialog.viewSwitcher.flip(dialog.mainContainer, dialog.editContainer, FlipAnimator.FRONT_TO_BACK);
    }

}
