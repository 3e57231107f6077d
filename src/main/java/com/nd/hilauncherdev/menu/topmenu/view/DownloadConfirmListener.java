/*
 * Confirm handler for the download dialog. It reaches the layout through the stored click
 * listener, starts downloadApp, then closes the dialog.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final BoutiqueActionClickListener listener;

    DownloadConfirmListener(final BoutiqueActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listener.layout.downloadApp();
        dialog.dismiss();
    }
}
