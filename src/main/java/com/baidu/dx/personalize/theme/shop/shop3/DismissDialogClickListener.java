/*
 * Closes the install-failure dialog shown by InstallFailRunnable when its button is pressed.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final InstallFailRunnable parent;
    DismissDialogClickListener(InstallFailRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
