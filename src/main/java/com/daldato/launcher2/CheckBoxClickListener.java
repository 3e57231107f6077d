/*
 * Flips the checked state of one CheckBox when the view it is registered on is clicked, so the
 * click target need not be the box itself.
 */
package com.daldato.launcher2;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    CheckBoxClickListener(AppCheckAdapter owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    final AppCheckAdapter owner;

    final CheckBox checkBox;
}
