/*
 * Callback with do-nothing confirm, reject and cancel hooks; subclasses override what they need.
 */
package com.daldato.launcher2.util;

public abstract class DialogCallback {
    public DialogCallback() {
    }

    public void onConfirm() {
    }

    public void onReject() {
    }

    public void onCancel() {
    }
}
