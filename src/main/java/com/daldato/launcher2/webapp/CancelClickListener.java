package com.daldato.launcher2.webapp;

import android.app.Activity;
import android.content.DialogInterface;

/** Cancel of the bookmark dialog: closes the page without saving. */
class CancelClickListener implements DialogInterface.OnClickListener {
    final WebAppAddBookmarkPage page;

    CancelClickListener(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    public void onClick(DialogInterface dialog, int which) {
        page.setResult(Activity.RESULT_CANCELED);
        page.finish();
    }
}
