package com.daldato.launcher2.webapp;

import android.content.DialogInterface;

/** A cancelled bookmark dialog closes the page, unless a save is still on its way. */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final WebAppAddBookmarkPage page;

    DialogCancelListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    public void onCancel(DialogInterface dialog) {
        if (!page.pendingSave) {
            page.finish();
        }
    }
}
