package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.daldato.dxhot.webapp.activity.WebAppAddBookmarkPage;

/** Back in the bookmark dialog closes the page; the search key does nothing. */
public class BookmarkDialogKeyListener implements DialogInterface.OnKeyListener {

    final WebAppAddBookmarkPage page;

    public BookmarkDialogKeyListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            page.finish();
            return true;
        }
        return false;
    }
}
