package com.daldato.launcher2.theme;

import android.widget.CompoundButton;

class IconCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final IconStyleSelectActivity activity;

    IconCheckChangeListener(IconStyleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the two style buttons mutually exclusive. The equality check stops the echoed
        // callback from toggling again.
        if (buttonView == activity.radioOne) {
            if (activity.radioTwo.isChecked() == isChecked) {
                activity.radioTwo.setChecked(!isChecked);
            }
        } else {
            if (activity.radioOne.isChecked() == isChecked) {
                activity.radioOne.setChecked(!isChecked);
            }
        }

        activity.updateSelectionStyle();
    }
}
