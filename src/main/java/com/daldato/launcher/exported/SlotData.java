package com.daldato.launcher.exported;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot machine's campaign data: its three apps, background, the spin's result and the winner
 * lists. Stand-in: the campaign's server is not here, so no data is ready and every request is
 * answered as failed (no win, no list).
 */
public class SlotData {

    private static SlotData instance;

    private SlotItem[] items;
    private Bitmap background;
    final List winners = new ArrayList();

    public static synchronized SlotData getInstance() {
        if (instance == null) {
            instance = new SlotData();
        }
        return instance;
    }

    public boolean isDataReady() {
        return items != null;
    }

    public SlotItem[] getItems() {
        return items;
    }

    public Bitmap getBackground() {
        return background;
    }

    /** Asks the server for this spin's result. */
    public void requestResult(SlotDataStartCallback callback) {
        callback.onResult(false, false);
    }

    public void loadWinners(LoadWinnersCallback callback) {
        callback.onLoaded(null);
    }

    public void loadMyWins(LoadMyWinsCallback callback) {
        callback.onLoaded(null);
    }
}
