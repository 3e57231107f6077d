package com.daldato.launcher2.theme;

import android.content.DialogInterface;

import com.daldato.launcher2.theme.util.Utils;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final OnlineThemePreview preview;

    DeleteConfirmClickListener(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button opens a progress dialog and runs StatReportRunnable on a new thread;
        // other buttons only dismiss.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            preview.progressDialog = Utils.showProgressDialog(
                    preview, preview.getResources().getString(2131427625),
                    preview.getResources().getString(2131427628), true, false);
            Thread thread = new Thread(new StatReportRunnable(this));
            thread.start();
        } else {
            dialog.dismiss();
        }
    }
}
