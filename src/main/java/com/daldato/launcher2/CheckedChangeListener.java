/*
 * Mirrors each check change of a button into the owning AppCheckAdapter's checkedStates map, keyed
 * by its AppEntry, then has the adapter refresh its OK button.
 */
package com.daldato.launcher2;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    CheckedChangeListener(AppCheckAdapter owner, AppEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.checkedStates.put(item, isChecked);
        owner.updateOkButton();
    }

    final AppCheckAdapter owner;

    final AppEntry item;
}
