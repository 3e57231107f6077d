package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;

/** Fetches the recommended tools (type 101) from the server and stores them. */
class KitsetRefreshTask implements Runnable {

    final RecommendManager owner;
    final Context context;

    KitsetRefreshTask(RecommendManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.refresh(context, "101");
    }
}
