package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.DialogInterface;

import com.daldato.dxhot.webapp.activity.WebAppAddBookmarkPage;

/** Cancel of the bookmark dialog: closes the page without saving. */
public class BookmarkCancelClickListener implements DialogInterface.OnClickListener {

    final WebAppAddBookmarkPage page;

    public BookmarkCancelClickListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.setResult(Activity.RESULT_CANCELED);
        page.finish();
    }
}
