/*
 * Holds a reference to a sliding readme view so it can serve as an ActionListener item; it
 * declares no behaviour of its own.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.readme.listener.ActionListener;

/**
 * 介绍页
 */
class DxReadMeSlidingListenerB implements ActionListener.Item {
    final ReadMeSlidingView view;

    DxReadMeSlidingListenerB(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }
}
