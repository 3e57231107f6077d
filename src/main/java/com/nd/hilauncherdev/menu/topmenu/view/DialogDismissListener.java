/*
 * Cancel handler for the download dialog built in BoutiqueActionClickListener. It only closes the
 * dialog, so nothing is downloaded.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final BoutiqueActionClickListener listener;

    DialogDismissListener(final BoutiqueActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
