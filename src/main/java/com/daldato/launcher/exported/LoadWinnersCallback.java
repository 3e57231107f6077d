package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.MarqueesView;

import java.util.List;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The winners came (null: the fetch failed); cached ones stay when it failed. */
public class LoadWinnersCallback {

    private final SlotMachineActivity activity;
    private final boolean fromCache;

    public LoadWinnersCallback(SlotMachineActivity activity, boolean fromCache) {
        this.activity = activity;
        this.fromCache = fromCache;
    }

    public void onLoaded(List winners) {
        MarqueesView view = SlotMachineActivity.getWinListView(activity);
        view.loading = false;
        if (winners != null && !winners.isEmpty()) {
            view.useDefault = false;
            view.setWinnersInfo(winners);
        } else if (!fromCache) {
            view.useDefault = true;
            view.showDefault();
        }
    }
}
