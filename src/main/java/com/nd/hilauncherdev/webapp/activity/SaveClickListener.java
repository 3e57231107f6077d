package com.nd.hilauncherdev.webapp.activity;

import android.content.DialogInterface;

/**
 * OK of the bookmark dialog: saves; when the input is refused the dialog is shown again.
 */
class SaveClickListener implements DialogInterface.OnClickListener {

    final WebAppAddBookmarkPage page;

    SaveClickListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (page.saveBookmark()) {
            page.pendingSave = true;
        } else {
            page.showDialog(10);
        }
    }
}
