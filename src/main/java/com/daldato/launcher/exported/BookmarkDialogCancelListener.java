package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.webapp.activity.WebAppAddBookmarkPage;

/** A cancelled bookmark dialog closes the page, unless a save is still on its way. */
public class BookmarkDialogCancelListener implements DialogInterface.OnCancelListener {

    final WebAppAddBookmarkPage page;

    public BookmarkDialogCancelListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!WebAppAddBookmarkPage.isBusy(page)) {
            page.finish();
        }
    }
}
