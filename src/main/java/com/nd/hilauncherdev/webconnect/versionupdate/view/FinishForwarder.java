package com.nd.hilauncherdev.webconnect.versionupdate.view;

import com.nd.hilauncherdev.readme.NewUserViewThree;

class FinishForwarder implements NewUserViewThree.OnFinishListener {
    final VersionUpdateSlidingView owner;
    FinishForwarder(VersionUpdateSlidingView view) {
        owner = view;
    }
    @Override
    public void onFinish() {
        // The listener is read at finish time, so it may be set after the page is built.
        if(owner.l!=null){
            owner.l.onFinish();
        }
    }
}
