package com.daldato.launcher2.widget.netcounter;

import android.view.View;

/**
 * "Done" on the edit page: the typed MB values replace the counters (a value left as shown keeps
 * its exact byte count), then the main page turns back in.
 */
class FinishEditClickListener implements View.OnClickListener {
    final NetCounterDialog dialog;

    FinishEditClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long[] snapshot = dialog.snapshot;
        long daily = dialog.adjustBytes(snapshot[3], readInt(dialog.dailyUseEdit.getText().toString()));
        long monthly = dialog.adjustBytes(snapshot[4], readInt(dialog.monthlyUseEdit.getText().toString()));
        long ordered = dialog.adjustBytes(snapshot[6], readInt(dialog.orderedNumberUseEdit.getText().toString()));
        int estimate = readInt(dialog.finalEstimateEdit.getText().toString());
        // The billing end day is a day of the month; anything else keeps the stored one.
        if (estimate < 1 || estimate > 31) {
            estimate = (int) snapshot[7];
        }
        NetCounterModel.setCounterValues(dialog, daily, monthly, ordered, estimate);
        dialog.refreshMain();
        dialog.viewSwitcher.flip(dialog.editContainer, dialog.mainContainer, FlipAnimator.BACK_TO_FRONT);
    }

    /** Empty or non-numeric text counts as 0. */
    private static int readInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
