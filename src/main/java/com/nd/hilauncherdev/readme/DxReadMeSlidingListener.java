/*
 * Holds a reference to a sliding readme view so it can serve as an ActionListener item; it
 * declares no behaviour of its own.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.readme.listener.ActionListener;

/**
 * 介绍页
 */
class DxReadMeSlidingListener implements ActionListener.Item {
    final ReadMeSlidingView view;

    DxReadMeSlidingListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }
}
