package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class SaveQuotaClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    SaveQuotaClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String sql1 = dialog.sql1Input.getText().toString().trim();
        String sql2 = dialog.sql2Input.getText().toString().trim();
        String wlan1 = dialog.wlan1Input.getText().toString().trim();
        String wlan2 = dialog.wlan2Input.getText().toString().trim();

        // An empty field counts as 0. Any other text must parse as an int.
        int sql1int = sql1.equals("") ? 0 : Integer.parseInt(sql1);
        int sql2int = sql2.equals("") ? 0 : Integer.parseInt(sql2);
        int wlan1int = wlan1.equals("") ? 0 : Integer.parseInt(wlan1);
        int wlan2int = wlan2.equals("") ? 0 : Integer.parseInt(wlan2);

        // Three of the four values are scaled by their unit first; wlan2int is passed as typed.
        NetCounterModel.saveSettings(
                dialog,
                dialog.scaleValue(dialog.units[3], sql1int),
                dialog.scaleValue(dialog.units[4], sql2int),
                dialog.scaleValue(dialog.units[6], wlan1int),
                wlan2int);

        // backward to first page
        dialog.updateMainPanel();
        // The main panel is refreshed before the flip, so it shows the new values when it appears.
        dialog.flipAnimator.flip(dialog.settingsPanel, dialog.mainPanel, FlipAnimator.BACK_TO_FRONT);
    }
}
