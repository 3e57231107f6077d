/*
 * Finishes the picker activity when the dialog this listener is attached to is dismissed, so
 * closing it also closes the picker.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;

class PickerDismissListener implements DialogInterface.OnDismissListener {

    final DXActivityPicker picker;

    PickerDismissListener(DXActivityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        picker.finish();
    }

}
