/*
 * Reads the four quota fields, stores them through NetCounterModel, then refreshes the main panel
 * and flips back to it. Three of the values are scaled by adjustBytes, paired with snapshot
 * entries 3, 4 and 6.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class SaveQuotaClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    SaveQuotaClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String dailyUseText = dialog.dailyUseEdit.getText().toString().trim();
        String monthlyUseText = dialog.monthlyUseEdit.getText().toString().trim();
        String orderedNumberUseText = dialog.orderedNumberUseEdit.getText().toString().trim();
        String finalEstimateText = dialog.finalEstimateEdit.getText().toString().trim();

        // Blank text becomes 0. Text that is not a whole number, or that is out of int range,
        // makes parseInt throw NumberFormatException before anything is stored.
        int dailyUse = dailyUseText.equals("") ? 0 : Integer.parseInt(dailyUseText);
        int monthlyUse = monthlyUseText.equals("") ? 0 : Integer.parseInt(monthlyUseText);
        int orderedNumberUse = orderedNumberUseText.equals("") ? 0 : Integer.parseInt(orderedNumberUseText);
        int finalEstimate = finalEstimateText.equals("") ? 0 : Integer.parseInt(finalEstimateText);

        // Three of the four values are scaled by their unit first; finalEstimate is passed as typed.
        NetCounterModel.setCounterValues(
                dialog,
                dialog.adjustBytes(dialog.snapshot[3], dailyUse),
                dialog.adjustBytes(dialog.snapshot[4], monthlyUse),
                dialog.adjustBytes(dialog.snapshot[6], orderedNumberUse),
                finalEstimate);

        // backward to first page
        dialog.refreshMain();
        // editContainer is the front here, so the flip ends with it hidden and mainContainer
        // shown.
        dialog.viewSwitcher.flip(dialog.editContainer, dialog.mainContainer, FlipAnimator.BACK_TO_FRONT);
    }
}
