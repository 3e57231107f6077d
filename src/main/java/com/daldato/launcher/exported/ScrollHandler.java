package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher.view.container.allapps.DXScrollAlphaBetView;

/** The letter index's messages: 1 hides the hint, 2 shows the letter given in arg1. */
public class ScrollHandler extends Handler {

    private final DXScrollAlphaBetView view;

    public ScrollHandler(DXScrollAlphaBetView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DXScrollAlphaBetView.hide(view);
                break;
            case 2:
                DXScrollAlphaBetView.showLetter(view, msg.arg1);
                break;
        }
    }
}
