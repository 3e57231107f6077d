package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.webapp.activity.WebAppAddBookmarkPage;

/** OK of the bookmark dialog: saves; when the input is refused the dialog is shown again. */
public class BookmarkOkClickListener implements DialogInterface.OnClickListener {

    final WebAppAddBookmarkPage page;

    public BookmarkOkClickListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (page.saveBookmark()) {
            WebAppAddBookmarkPage.setBusy(page, true);
        } else {
            page.showDialog(10);
        }
    }
}
