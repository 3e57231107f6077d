/*
 * Broadcast receiver that keeps the local ring view up to date. The new-ring action rescans the
 * local songs and then recounts them. The refresh action redraws the views. Any other action is
 * ignored.
 */
package com.baidu.dx.personalize.ring.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingBroadcastReceiver extends BroadcastReceiver {
    private final LocalRingView ringView;

    RingBroadcastReceiver(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.nd.android.pandahome2.newload.ring")) {
            ringView.scanLocalSongs();
            ringView.countLocalSongs();
        } else if (intent.getAction().equals("com.nd.android.refresh.other.songs")) {
            ringView.refreshViews();
        }
    }
}
