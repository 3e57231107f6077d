package com.daldato.launcher.exported;

/** What a slot machine dialog asks, and what its two buttons do. */
public interface DialogCallback {
    int getMessage();

    void onConfirm();

    void onCancel();
}
