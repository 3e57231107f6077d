package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class SaveQuotaClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    SaveQuotaClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String sql1 = dialog.dailyUseEdit.getText().toString().trim();
        String sql2 = dialog.monthlyUseEdit.getText().toString().trim();
        String wlan1 = dialog.orderedNumberUseEdit.getText().toString().trim();
        String wlan2 = dialog.finalEstimateEdit.getText().toString().trim();

        // An empty field counts as 0. Any other text must parse as an int.
        int sql1int = sql1.equals("") ? 0 : Integer.parseInt(sql1);
        int sql2int = sql2.equals("") ? 0 : Integer.parseInt(sql2);
        int wlan1int = wlan1.equals("") ? 0 : Integer.parseInt(wlan1);
        int wlan2int = wlan2.equals("") ? 0 : Integer.parseInt(wlan2);

        // Three of the four values are scaled by their unit first; wlan2int is passed as typed.
        NetCounterModel.setCounterValues(
                dialog,
                dialog.adjustBytes(dialog.snapshot[3], sql1int),
                dialog.adjustBytes(dialog.snapshot[4], sql2int),
                dialog.adjustBytes(dialog.snapshot[6], wlan1int),
                wlan2int);

        // backward to first page
        dialog.refreshMain();
        // The main panel is refreshed before the flip, so it shows the new values when it appears.
        dialog.viewSwitcher.flip(dialog.editContainer, dialog.mainContainer, FlipAnimator.BACK_TO_FRONT);
    }
}
