/*
 * Dialog callback that unchecks the given CompoundButton on cancel, so a cancelled dialog leaves
 * it unchecked; RevertCancelListener re-checks instead.
 */
package com.daldato.launcher2;

import android.widget.CompoundButton;

import com.daldato.launcher2.util.DialogCallback;

class ConfirmCancelListener extends DialogCallback {
    ConfirmCancelListener(LockCheckClickListener owner, CompoundButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onCancel() {
        button.setChecked(false);
    }

    final LockCheckClickListener owner;

    final CompoundButton button;
}
