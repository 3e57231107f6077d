/*
 * Inverts the stored remind setting and updates the switch image to match. It reads the current
 * value, shows the image for the new state, then saves the inverse.
 */
package com.daldato.launcher2.widget.netcounter;

import android.view.View;

import com.daldato.launcher2.R;

class ToggleClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    ToggleClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        boolean isOpen = NetCounterModel.isRemindOrNot(dialog);

        // The image shows the new state: a currently open setting is about to close, so switch_off
        // appears.
        dialog.remindCheckBox.setImageResource(isOpen ? R.drawable.switch_off : R.drawable.switch_on);
        NetCounterModel.setRemindOrNot(dialog, !isOpen);
    }
}
