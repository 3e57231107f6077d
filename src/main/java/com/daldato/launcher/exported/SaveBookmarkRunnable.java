package com.daldato.launcher.exported;

import android.os.Message;

import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;
import com.daldato.dxhot.webapp.activity.WebAppAddBookmarkPage;

/** Writes the bookmark (the message's "title"/"url") and sends the message back, arg1 1 when saved. */
public class SaveBookmarkRunnable implements Runnable {

    final WebAppAddBookmarkPage page;
    final Message message;

    public SaveBookmarkRunnable(WebAppAddBookmarkPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        BookmarkItem item = new BookmarkItem();
        item.appId = WebAppAddBookmarkPage.getAppId(page);
        item.title = message.getData().getString("title");
        item.url = message.getData().getString("url");
        item.createdTime = System.currentTimeMillis();
        BookmarkDao dao = BookmarkDao.getInstance(page);
        try {
            // An edited bookmark or a known address is updated, anything else added.
            item.id = dao.findIdByUrl(WebAppAddBookmarkPage.isFromBookmark(page) ? WebAppAddBookmarkPage.getUrl(page) : item.url);
            if (WebAppAddBookmarkPage.isFromBookmark(page) || item.id > 0) {
                message.arg1 = dao.update(item) ? 1 : 0;
            } else {
                message.arg1 = dao.insert(item) ? 1 : 0;
            }
        } catch (IllegalStateException e) {
            message.arg1 = 0;
        }
        message.sendToTarget();
    }
}
