package com.daldato.launcher2.webapp;

import android.os.Bundle;
import android.os.Message;

import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

/**
 * Stores the bookmark the message carries for the page's app: an edited bookmark, or one whose
 * address is stored already, is updated, any other added. arg1 tells the page 1 on success.
 */
class SaveBookmarkRunnable implements Runnable {
    final WebAppAddBookmarkPage page;
    final Message message;

    SaveBookmarkRunnable(WebAppAddBookmarkPage page, Message message) {
        this.page = page;
        this.message = message;
    }

    public void run() {
        Bundle bundle = message.getData();
        BookmarkItem item = new BookmarkItem();
        item.title = bundle.getString("title");
        item.url = bundle.getString("url");
        item.createdTime = System.currentTimeMillis();
        item.note = "";
        item.appId = page.appId;
        BookmarkDao dao = BookmarkDao.getInstance(page);
        item.id = dao.findIdByUrl(page.fromBookmark ? page.url : item.url);
        try {
            if (page.fromBookmark || item.id > 0) {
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
