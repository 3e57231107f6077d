/*
 * Runs once when the message queue goes idle to push the item's bitmap and title into the view and
 * redraw it.
 */
package com.nd.hilauncherdev.app.view;

import android.os.MessageQueue;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class IdleRefreshHandler implements MessageQueue.IdleHandler {

    final AppDrawerIconMaskTextView view;
    final ShortcutInfo item;

    IdleRefreshHandler(AppDrawerIconMaskTextView view, ShortcutInfo item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public boolean queueIdle() {
        view.updateIcon(this.item.iconBitmap);
        view.updateTitle(item.title);
        // skipRefreshNotify suppresses one onIconLoaded callback and is then reset, so the next
        // refresh notifies again.
        if (!view.skipRefreshNotify && view.refreshListener != null) {
            view.refreshListener.onIconLoaded();
        }
        view.skipRefreshNotify = false;
        view.invalidate();
        // Returning false removes this handler from the queue after a single run.
        return false;
    }


}
