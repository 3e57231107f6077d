package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** Shows the download state kept for the url on its wheel item. */
public class StatusRefreshTask implements Runnable {

    private final SlotMachineActivity activity;
    private final String url;

    public StatusRefreshTask(SlotMachineActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Object status = SlotMachineActivity.getUrlStatusMap(activity).get(url);
        SlotMachineActivity.callOnAppStatusChange(activity, status instanceof Integer ? (Integer) status : -1, url);
    }
}
