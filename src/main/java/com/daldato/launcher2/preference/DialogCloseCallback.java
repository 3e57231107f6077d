package com.daldato.launcher2.preference;

/** Told when a DXListPreference's dialog has closed, after its value is stored. */
public interface DialogCloseCallback {
    void onDialogClosed(boolean positiveResult);
}
