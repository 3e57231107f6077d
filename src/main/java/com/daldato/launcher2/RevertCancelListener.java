/*
 * Dialog callback that re-checks the given CompoundButton on cancel, so a cancelled dialog leaves
 * it checked; ConfirmCancelListener does the opposite.
 */
package com.daldato.launcher2;

import android.widget.CompoundButton;

import com.daldato.launcher2.util.DialogCallback;

class RevertCancelListener extends DialogCallback {
    RevertCancelListener(LockCheckClickListener owner, CompoundButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onCancel() {
        button.setChecked(true);
    }

    final LockCheckClickListener owner;

    final CompoundButton button;
}
