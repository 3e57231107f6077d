package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.dxhot.webapp.activity.WebAppAddBookmarkPage;

/** Gets the outcome of a bookmark save (what 100, arg1 1 on success) and closes the page. */
public class BookmarkHandler extends Handler {

    final WebAppAddBookmarkPage page;

    public BookmarkHandler(WebAppAddBookmarkPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100) {
            return;
        }
        Toast.makeText(page, msg.arg1 == 1 ? R.string.web_app_bookmark_saved
                : R.string.web_app_bookmark_not_saved, Toast.LENGTH_SHORT).show();
        WebAppAddBookmarkPage.setBusy(page, false);
        if (!WebAppAddBookmarkPage.isPaused(page)) {
            page.finish();
        }
    }
}
