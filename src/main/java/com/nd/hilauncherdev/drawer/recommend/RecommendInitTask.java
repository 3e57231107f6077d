package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;

/** Fills the three recommend lists (tools, games, others) from the database at start. */
class RecommendInitTask implements Runnable {

    final RecommendManager owner;

    RecommendInitTask(RecommendManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = ThemeDataManager.getLauncher();
        if (context == null)
            return;
        owner.loadItems(context, "101");
        owner.loadItems(context, "102");
        owner.loadItems(context, "103");
    }
}
