package com.daldato.launcher2.webapp;

import android.content.DialogInterface;

/** OK of the bookmark dialog: saves; when the input is refused the dialog is shown again. */
class OkClickListener implements DialogInterface.OnClickListener {
    final WebAppAddBookmarkPage page;

    OkClickListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (page.saveBookmark()) {
            page.pendingSave = true;
        } else {
            page.showDialog(10);
        }
    }
}
