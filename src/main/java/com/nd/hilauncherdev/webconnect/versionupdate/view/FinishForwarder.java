/*
 * Passes the readme view's completion on to the owning sliding view's FinishListener; the listener
 * is read at call time, so one set later still gets it, and nothing happens when none is set.
 */
package com.nd.hilauncherdev.webconnect.versionupdate.view;

import com.nd.hilauncherdev.readme.CompletionListener;

class FinishForwarder implements CompletionListener {
    final VersionUpdateSlidingView owner;
    FinishForwarder(VersionUpdateSlidingView view) {
        owner = view;
    }
    @Override
    public void onFinished() {
        if(owner.l!=null){
            owner.l.onFinish();
        }
    }
}
