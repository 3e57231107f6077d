/*
 * Static entry points that each create a new dialog-builder object per call and return its Dialog,
 * passing the same context, folder info and callback through. The primary dialog comes from
 * AltFolderPasswordDialog and the password dialog from PasswordDialog. Because every call makes a
 * fresh builder object, no state carries over between dialogs.
 */
package com.daldato.launcher2.util;

import android.app.Dialog;
import android.content.Context;

import com.daldato.launcher2.folder.SecureItemInfo;

public class DialogFactory {
    public DialogFactory() {
    }

    public static Dialog createPrimaryDialog(Context context, SecureItemInfo folderInfo,
            DialogCallback callback) {
        Dialog d = new AltFolderPasswordDialog().createDialog(context, folderInfo, callback);
        return d;
    }

    public static Dialog createPasswordDialog(Context context, SecureItemInfo folderInfo,
            DialogCallback callback) {
        Dialog d = new PasswordDialog().createDialog(context, folderInfo, callback);
        return d;
    }

    /**
     * The secondary dialog is built by FolderPasswordDialog and reports through the same callback.
     */
    public static Dialog createSecondaryDialog(Context context, SecureItemInfo folderInfo,
            DialogCallback callback) {
        Dialog d = new FolderPasswordDialog().createDialog(context, folderInfo, callback);
        return d;
    }
}
