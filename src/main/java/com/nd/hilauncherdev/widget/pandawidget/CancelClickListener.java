package com.nd.hilauncherdev.widget.pandawidget;

import android.content.DialogInterface;

/** Cancel button of the "install the downloaded app" dialog: closes it. */
class CancelClickListener implements DialogInterface.OnClickListener {
    final PandaWidgetPreviewImageView owner;

    CancelClickListener(PandaWidgetPreviewImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
