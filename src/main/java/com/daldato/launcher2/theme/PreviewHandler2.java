package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;

/** Message 1 from ThemePreviewBase.postUpdateMessage: loads the shown page and its neighbours. */
class PreviewHandler2 extends Handler {

    final ThemePreviewBase preview;

    PreviewHandler2(ThemePreviewBase preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int page = preview.pageNumber;
            preview.loadPage(page - 1);
            preview.loadPage(page);
            preview.loadPage(page - 2);
        }
    }
}
