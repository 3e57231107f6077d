package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;

/** Fetches the recommended games (type 102) from the server and stores them. */
class GameRefreshTask implements Runnable {

    final RecommendManager owner;
    final Context context;

    GameRefreshTask(RecommendManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.refresh(context, "102");
    }
}
