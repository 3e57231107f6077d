package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class SecondPanelClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    SecondPanelClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.updateDetailPanel();

        // The detail panel is filled before it is shown.
        dialog.flipAnimator.flip(dialog.mainPanel, dialog.detailPanel, FlipAnimator.FRONT_TO_BACK);
    }
}
