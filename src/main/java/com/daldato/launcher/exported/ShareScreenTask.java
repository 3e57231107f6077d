package com.daldato.launcher.exported;

import android.net.Uri;
import com.daldato.launcher.slot.SlotMachineActivity;

/** Shares a picture of the game (type: where the share started, for the stats). */
public class ShareScreenTask implements Runnable {

    private final SlotMachineActivity activity;
    private final String type;
    private final boolean won;

    public ShareScreenTask(SlotMachineActivity activity, String type, boolean won) {
        this.activity = activity;
        this.type = type;
        this.won = won;
    }

    @Override
    public void run() {
        Uri uri = SlotMachineActivity.saveShareImage(SlotMachineActivity.callCaptureScreen(activity));
        SlotMachineActivity.setShareUri(activity, uri);
        SlotMachineActivity.callReportShare(activity, type);
        SlotMachineActivity.callShareImage(activity, uri, won, null);
    }
}
