package com.daldato.launcher2.webapp;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back in the bookmark dialog closes the page; the search key does nothing. */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final WebAppAddBookmarkPage page;

    DialogKeyListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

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
