/*
 * Click handler for a dialog in the local ring view. It only dismisses the dialog passed in and
 * applies nothing chosen in it.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    private final LocalRingView ringView;
    private final Dialog dialog;

    DismissDialogListener(LocalRingView ringView, Dialog dialog) {
        this.ringView = ringView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
