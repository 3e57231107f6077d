package com.nd.hilauncherdev.app.view;

import android.os.Handler;
import android.os.Message;

/** Redraws the folder icon with the download state read in the background, and hands the state on. */
class FolderStateCallback implements Handler.Callback {

    final FolderAppTextView view;

    FolderStateCallback(FolderAppTextView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0)
            return false;
        view.invalidate();
        view.notifyListener();
        return true;
    }
}
