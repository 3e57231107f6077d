/*
 * Dialog button handler whose click only dismisses the dialog, so the activity it holds keeps
 * running and no download state is changed.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final BaseTransferActivity activity;

    DismissOnClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
