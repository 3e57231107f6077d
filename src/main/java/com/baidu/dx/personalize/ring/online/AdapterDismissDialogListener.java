/*
 * Click handler that only dismisses the dialog given to its constructor. Nothing chosen in that
 * dialog is applied.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Dialog;
import android.view.View;

class AdapterDismissDialogListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final Dialog dialog;

    AdapterDismissDialogListener(OnLineSongListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
