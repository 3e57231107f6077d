package com.daldato.launcher2.theme;

import android.os.Handler;
import android.os.Message;

class PreviewMessageHandler extends Handler {
    final ThemePreviewBase base;

    PreviewMessageHandler(ThemePreviewBase base) {
        this.base = base;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                base.onThumbsLoaded();
                break;
            // Reloads thumbnails around currentIndex: previous, current, then the one before that.
            // currentIndex - 2 is passed unchecked, giving -2 when currentIndex is 0.
            case 1:
                base.loadThumb(base.currentIndex - 1);
                base.loadThumb(base.currentIndex);
                base.loadThumb(base.currentIndex - 2);
                break;
        }
    }
}
