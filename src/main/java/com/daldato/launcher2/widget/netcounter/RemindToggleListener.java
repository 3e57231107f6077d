package com.daldato.launcher2.widget.netcounter;

import android.view.View;

/** The reminder row and its check box turn the low-traffic reminder on or off. */
class RemindToggleListener implements View.OnClickListener {
    final NetCounterDialog dialog;

    RemindToggleListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NetCounterModel.setRemindOrNot(dialog, !NetCounterModel.isRemindOrNot(dialog));
        dialog.refreshSettings();
    }
}
