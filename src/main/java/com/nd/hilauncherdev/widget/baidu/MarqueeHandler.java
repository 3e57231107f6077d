package com.nd.hilauncherdev.widget.baidu;

import android.os.Handler;
import android.os.Message;

/**
 * Takes new marquee texts (a PendingItem as the message's obj): shown at once when the marquee
 * does not scroll yet, else queued until the running scroll ends.
 */
class MarqueeHandler extends Handler {
    final MarqueeView view;

    MarqueeHandler(MarqueeView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof PendingItem)) {
            return;
        }
        PendingItem item = (PendingItem) msg.obj;
        if (view.hasScroller()) {
            view.enqueue(item);
        } else {
            item.applyTo(view);
        }
    }
}
