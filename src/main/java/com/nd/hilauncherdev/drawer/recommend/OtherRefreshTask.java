package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;

/** Fetches the recommended other apps (type 103) from the server and stores them. */
class OtherRefreshTask implements Runnable {

    final RecommendManager owner;
    final Context context;

    OtherRefreshTask(RecommendManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.refresh(context, "103");
    }
}
