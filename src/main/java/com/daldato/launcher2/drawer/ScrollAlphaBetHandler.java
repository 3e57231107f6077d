/*
 * Handles messages for the alphabet scroll view: what 1 hides its hint, what 2 shows the hint for
 * msg.arg1, and other codes are ignored.
 */
package com.daldato.launcher2.drawer;

import android.os.Handler;
import android.os.Message;

class ScrollAlphaBetHandler extends Handler {
    final DXScrollAlphaBetView scrollView;

    ScrollAlphaBetHandler(DXScrollAlphaBetView scroll) {
        scrollView = scroll;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                scrollView.hideHint();
                break;
            case 2:
                scrollView.showHint(msg.arg1);
                break;
        }
    }
}
