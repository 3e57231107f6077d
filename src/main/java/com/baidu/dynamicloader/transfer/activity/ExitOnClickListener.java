/*
 * Dialog button handler that ends the whole process with System.exit(0) instead of finishing one
 * activity; the dialog is not dismissed first.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final BaseTransferActivity activity;

    ExitOnClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
